/*
 * Maps each trade kind to its protobuf wire number, and maps numbers back to constants.
 */
package currency.protobuf.common.model;

import com.google.protobuf.Internal;

/**
 * The kind of a coin trade; UNKNOWN (0) means unset and is not written.
 */
public enum TradeType implements Internal.EnumLite {
   UNKNOWN(0),
   PURCHASE(1),
   CONSUME(2),
   GRANT(3),
   EXPIRE(4),
   UNRECOGNIZED(-1);

   private final int value;

   private TradeType(int value) {
      this.value = value;
   }

   @Override
   public final int getNumber() {
      return this.value;
   }

   /**
    * Returns null for any number without a case, including -1. UNRECOGNIZED is therefore never
    * returned here, and callers must handle null.
    */
   public static TradeType forNumber(int value) {
      switch(value) {
      case 0:
         return UNKNOWN;
      case 1:
         return PURCHASE;
      case 2:
         return CONSUME;
      case 3:
         return GRANT;
      case 4:
         return EXPIRE;
      default:
         return null;
      }
   }
}
