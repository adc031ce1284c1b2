/*
 * Protocol buffer lite request message with one enum field, platform, at field number 1. The field
 * is stored as its raw number, so numbers this code does not know survive parsing. The getter maps
 * the number to Platform and returns UNRECOGNIZED for an unknown number; the Builder sets it from
 * a Platform. Zero, which is Platform NONE, is the default and is not written.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import currency.common.Platform;
import java.io.IOException;

/**
 * Asks for the coin balance of the caller on one platform.
 */
public final class BalanceRequest extends GeneratedMessageLite<BalanceRequest, BalanceRequest.Builder> {
   private static final BalanceRequest DEFAULT_INSTANCE = new BalanceRequest();
   private static volatile Parser<BalanceRequest> PARSER;
   /**
    * Raw enum number rather than a Platform, so a value from a newer sender is kept and reported
    * as UNRECOGNIZED instead of being lost.
    */
   private int platform_;

   private BalanceRequest() {
   }

   public Platform getPlatform() {
      // forNumber returns null outside 0 to 3, so 7 comes back as UNRECOGNIZED, while 0 gives
      // NONE.
      Platform result = Platform.forNumber(this.platform_);
      return result == null ? Platform.UNRECOGNIZED : result;
   }

   private void setPlatform(Platform value) {
      // Null is rejected with NullPointerException. NONE stores 0, which leaves the field off the
      // wire.
      if (value == null) {
         throw new NullPointerException();
      }
      this.platform_ = value.getNumber();
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Zero is the default and is not written.
      if (this.platform_ != 0) {
         output.writeEnum(1, this.platform_);
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.platform_ != 0) {
         // computeEnumSize sizes the number as an int32 varint plus a one-byte tag, so ANDROID (2)
         // takes 2 bytes.
         size += CodedOutputStream.computeEnumSize(1, this.platform_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static BalanceRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new BalanceRequest();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         BalanceRequest other = (BalanceRequest) arg1;
         // In a merge, a non-zero platform from other wins, and a zero there leaves this value.
         this.platform_ = visitor.visitInt(this.platform_ != 0, this.platform_, other.platform_ != 0, other.platform_);
         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
         try {
            boolean done = false;
            while (!done) {
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               // Tag 8 is field 1 with the varint wire type.
               case 8:
                  // readEnum keeps any number, known or not.
                  this.platform_ = input.readEnum();
                  break;
               default:
                  // Unknown fields are skipped. An end-group tag makes skipField return false and
                  // ends the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Checked parse errors are wrapped, because dynamicMethod cannot throw them, with the
            // partial message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         if (PARSER == null) {
            synchronized (BalanceRequest.class) {
               if (PARSER == null) {
                  // Created once under the class lock, then reused by parser().
                  PARSER = new DefaultInstanceBasedParser<BalanceRequest>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Frozen at class load, before any builder copies it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static BalanceRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<BalanceRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<BalanceRequest, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setPlatform(Platform value) {
         // Copying first keeps messages built earlier from this builder unchanged.
         copyOnWrite();
         instance.setPlatform(value);
         return this;
      }
   }
}
