package currency.common;

import com.google.protobuf.Internal;

/**
 * The platform a coin trade was made on; NONE (0) means unset and is not written.
 */
public enum Platform implements Internal.EnumLite {
   NONE(0),
   IOS(1),
   ANDROID(2),
   WEB(3),
   UNRECOGNIZED(-1);

   private final int value;

   private Platform(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }

   public static Platform forNumber(int value) {
      switch(value) {
      case 0:
         return NONE;
      case 1:
         return IOS;
      case 2:
         return ANDROID;
      case 3:
         return WEB;
      default:
         return null;
      }
   }
}
