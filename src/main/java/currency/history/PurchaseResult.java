/*
 * Carries three int32 values and one bool as protobuf fields 1 to 4 and converts them to and from
 * the wire format. Each field is written only when it is non-zero or true, so a zero value and an
 * absent one read back the same. Changes go through Builder, which copies the instance first.
 * Parsing fills a fresh instance field by field in dynamicMethod, and the last value seen for a
 * field wins.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * The balance after a purchase and whether the purchase was accepted.
 */
public final class PurchaseResult extends GeneratedMessageLite<PurchaseResult, PurchaseResult.Builder> {
   private static final PurchaseResult DEFAULT_INSTANCE = new PurchaseResult();
   private static volatile Parser<PurchaseResult> PARSER;
   private int first_;
   private int second_;
   private int third_;
   private boolean enabled_;

   private PurchaseResult() {
   }

   public int getFirst() {
      return this.first_;
   }

   public int getSecond() {
      return this.second_;
   }

   public int getThird() {
      return this.third_;
   }

   public boolean getEnabled() {
      return this.enabled_;
   }

   private void setFirst(int value) {
      this.first_ = value;
   }

   private void setSecond(int value) {
      this.second_ = value;
   }

   private void setThird(int value) {
      this.third_ = value;
   }

   private void setEnabled(boolean value) {
      this.enabled_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Zero and false are left out, so a message whose fields are all at zero or false serializes
      // to zero bytes.
      if (this.first_ != 0) {
         output.writeInt32(1, this.first_);
      }
      if (this.second_ != 0) {
         output.writeInt32(2, this.second_);
      }
      if (this.third_ != 0) {
         output.writeInt32(3, this.third_);
      }
      if (this.enabled_) {
         output.writeBool(4, this.enabled_);
      }
   }

   @Override
   public int getSerializedSize() {
      // A value of -1 means the size is not computed yet. Each int32 costs one tag byte plus its
      // varint: first = 5 adds 2 bytes, while a negative value is sign-extended to a ten-byte
      // varint and adds 11. A true enabled flag adds 2.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.first_ != 0) {
         size += CodedOutputStream.computeInt32Size(1, this.first_);
      }
      if (this.second_ != 0) {
         size += CodedOutputStream.computeInt32Size(2, this.second_);
      }
      if (this.third_ != 0) {
         size += CodedOutputStream.computeInt32Size(3, this.third_);
      }
      if (this.enabled_) {
         size += CodedOutputStream.computeBoolSize(4, this.enabled_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static PurchaseResult parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new PurchaseResult();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         PurchaseResult other = (PurchaseResult) arg1;
         // For the ints, presence is taken to be the non-zero test, since these fields keep no
         // separate has-flag.
         this.first_ = visitor.visitInt(this.first_ != 0, this.first_, other.first_ != 0, other.first_);
         this.second_ = visitor.visitInt(this.second_ != 0, this.second_, other.second_ != 0, other.second_);
         this.third_ = visitor.visitInt(this.third_ != 0, this.third_, other.third_ != 0, other.third_);
         // The bool serves as its own presence flag, so false counts as absent.
         this.enabled_ = visitor.visitBoolean(this.enabled_, this.enabled_, other.enabled_, other.enabled_);
         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
         try {
            boolean done = false;
            while (!done) {
               // Each tag is the field number shifted left by 3, plus wire type 0 (varint), so 8,
               // 16, 24 and 32 are fields 1 to 4. A repeated field number overwrites the earlier
               // value.
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  this.first_ = input.readInt32();
                  break;
               case 16:
                  this.second_ = input.readInt32();
                  break;
               case 24:
                  this.third_ = input.readInt32();
                  break;
               case 32:
                  this.enabled_ = input.readBool();
                  break;
               default:
                  // Unknown fields are skipped. skipField returns false only at an end-group tag,
                  // which ends this message.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as RuntimeException wrapping InvalidProtocolBufferException, with
            // the partly read message attached.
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
            synchronized (PurchaseResult.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<PurchaseResult>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Runs once at class load, before any builder can start from the shared default.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static PurchaseResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<PurchaseResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<PurchaseResult, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      /**
       * Each setter copies the instance before writing, so messages already built from this
       * builder keep their values.
       */
      public Builder setFirst(int value) {
         copyOnWrite();
         instance.setFirst(value);
         return this;
      }

      public Builder setSecond(int value) {
         copyOnWrite();
         instance.setSecond(value);
         return this;
      }

      public Builder setThird(int value) {
         copyOnWrite();
         instance.setThird(value);
         return this;
      }

      public Builder setEnabled(boolean value) {
         copyOnWrite();
         instance.setEnabled(value);
         return this;
      }
   }
}
