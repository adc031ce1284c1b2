/*
 * Holds one balance record of five int32 counters and two Timestamp sub-messages, and converts it
 * to and from the protobuf wire format. Values are set only through the nested Builder, whose
 * public setters call copyOnWrite and then the private setters here. writeTo and getSerializedSize
 * walk the same seven fields in the same order and skip each one that is zero or unset, and
 * getSerializedSize caches its total in memoizedSerializedSize. Parsing goes through parseFrom or
 * parser(), which reach the MERGE_FROM_STREAM case of dynamicMethod to fill a fresh instance.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;
import java.io.IOException;

/**
 * Coins granted with an expiry date.
 */
public final class LimitedBalance extends GeneratedMessageLite<LimitedBalance, LimitedBalance.Builder> {
   /**
    * Shared and frozen in the static block; every builder starts from it, and parser() fills blank
    * instances made by NEW_MUTABLE_INSTANCE instead of this one.
    */
   private static final LimitedBalance DEFAULT_INSTANCE = new LimitedBalance();
   /**
    * Created lazily in GET_PARSER; volatile so that the double-checked lock there publishes a
    * fully built parser to other threads.
    */
   private static volatile Parser<LimitedBalance> PARSER;
   private int id_;
   private int type_;
   private int limit_;
   private int used_;
   private int remaining_;
   /**
    * Null means absent: the getter then returns the Timestamp default, but writeTo skips the
    * field, so a set all-zero Timestamp is written while an absent one is not.
    */
   private Timestamp expiryDate_;
   private Timestamp createdAt_;

   private LimitedBalance() {
   }

   public int getId() {
      return this.id_;
   }

   public int getType() {
      return this.type_;
   }

   public int getLimit() {
      return this.limit_;
   }

   public int getUsed() {
      return this.used_;
   }

   public int getRemaining() {
      return this.remaining_;
   }

   public Timestamp getExpiryDate() {
      return this.expiryDate_ == null ? Timestamp.getDefaultInstance() : this.expiryDate_;
   }

   public Timestamp getCreatedAt() {
      return this.createdAt_ == null ? Timestamp.getDefaultInstance() : this.createdAt_;
   }

   private void setId(int value) {
      this.id_ = value;
   }

   private void setType(int value) {
      this.type_ = value;
   }

   private void setLimit(int value) {
      this.limit_ = value;
   }

   private void setUsed(int value) {
      this.used_ = value;
   }

   private void setRemaining(int value) {
      this.remaining_ = value;
   }

   /**
    * Rejects null, so once this field is set it stays present; no method here clears it back to
    * absent.
    */
   private void setExpiryDate(Timestamp value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.expiryDate_ = value;
   }

   private void setCreatedAt(Timestamp value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.createdAt_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // A zero int is not written, so 0 and absent read back the same. Fields 1 to 5 match the
      // tags 8, 16, 24, 32 and 40 that MERGE_FROM_STREAM expects, each the field number times 8
      // with wire type 0.
      if (this.id_ != 0) {
         output.writeInt32(1, this.id_);
      }
      if (this.type_ != 0) {
         output.writeInt32(2, this.type_);
      }
      if (this.limit_ != 0) {
         output.writeInt32(3, this.limit_);
      }
      if (this.used_ != 0) {
         output.writeInt32(4, this.used_);
      }
      if (this.remaining_ != 0) {
         output.writeInt32(5, this.remaining_);
      }
      if (this.expiryDate_ != null) {
         output.writeMessage(6, this.getExpiryDate());
      }
      if (this.createdAt_ != null) {
         output.writeMessage(7, this.getCreatedAt());
      }
   }

   @Override
   public int getSerializedSize() {
      // -1 marks the size as not yet computed; after the first call the cached sum is returned
      // without walking the fields again.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.id_ != 0) {
         // Each term is one tag byte plus the varint: id 300 costs 1 + 2 = 3 bytes, while a
         // negative value such as -1 is sign-extended to 64 bits and costs 1 + 10 = 11.
         size += CodedOutputStream.computeInt32Size(1, this.id_);
      }
      if (this.type_ != 0) {
         size += CodedOutputStream.computeInt32Size(2, this.type_);
      }
      if (this.limit_ != 0) {
         size += CodedOutputStream.computeInt32Size(3, this.limit_);
      }
      if (this.used_ != 0) {
         size += CodedOutputStream.computeInt32Size(4, this.used_);
      }
      if (this.remaining_ != 0) {
         size += CodedOutputStream.computeInt32Size(5, this.remaining_);
      }
      if (this.expiryDate_ != null) {
         // Adds a tag and a length prefix to the Timestamp's own size, so a Timestamp with every
         // field zero still costs 2 bytes: tag 50 and length 0.
         size += CodedOutputStream.computeMessageSize(6, this.getExpiryDate());
      }
      if (this.createdAt_ != null) {
         size += CodedOutputStream.computeMessageSize(7, this.getCreatedAt());
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static LimitedBalance parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         // Gives the parser and builders a blank object to fill.
         return new LimitedBalance();
      // Any non-null answer reports the message as initialized; there are no required fields to
      // check.
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      // There are no repeated or map fields, so there is nothing to freeze.
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         LimitedBalance other = (LimitedBalance) arg1;
         // Each side's value goes to the visitor with a flag telling whether it is non-zero, and
         // the visitor picks the result, so a zero on either side counts as unset; sub-messages
         // use null for unset.
         this.id_ = visitor.visitInt(this.id_ != 0, this.id_, other.id_ != 0, other.id_);
         this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
         this.limit_ = visitor.visitInt(this.limit_ != 0, this.limit_, other.limit_ != 0, other.limit_);
         this.used_ = visitor.visitInt(this.used_ != 0, this.used_, other.used_ != 0, other.used_);
         this.remaining_ = visitor.visitInt(this.remaining_ != 0, this.remaining_, other.remaining_ != 0, other.remaining_);
         this.expiryDate_ = visitor.visitMessage(this.expiryDate_, other.expiryDate_);
         this.createdAt_ = visitor.visitMessage(this.createdAt_, other.createdAt_);
         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
         try {
            boolean done = false;
            while (!done) {
               // readTag returns 0 at the end of input, which ends the loop. A tag packs the field
               // number and wire type: 50 is field 6 (6 × 8) plus wire type 2, a length-prefixed
               // message.
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  // A scalar that occurs twice keeps the last value read.
                  this.id_ = input.readInt32();
                  break;
               case 16:
                  this.type_ = input.readInt32();
                  break;
               case 24:
                  this.limit_ = input.readInt32();
                  break;
               case 32:
                  this.used_ = input.readInt32();
                  break;
               case 40:
                  this.remaining_ = input.readInt32();
                  break;
               case 50: {
                  // If the Timestamp was already filled, the new occurrence is merged into it
                  // rather than replacing it: stored seconds 100 followed by a record carrying
                  // only nanos 5 gives seconds 100 and nanos 5.
                  Timestamp.Builder builder = this.expiryDate_ != null ? this.expiryDate_.toBuilder() : null;
                  this.expiryDate_ = input.readMessage(Timestamp.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.expiryDate_);
                     this.expiryDate_ = builder.buildPartial();
                  }
                  break;
               }
               case 58: {
                  Timestamp.Builder builder = this.createdAt_ != null ? this.createdAt_.toBuilder() : null;
                  this.createdAt_ = input.readMessage(Timestamp.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.createdAt_);
                     this.createdAt_ = builder.buildPartial();
                  }
                  break;
               }
               default:
                  // Unknown fields are skipped and not kept, so writeTo never emits them again;
                  // skipField returns false on an end-group tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // dynamicMethod can't throw the checked exception, so it is wrapped together with the
            // partly filled message; the library's parse methods unwrap it, so parseFrom callers
            // see an InvalidProtocolBufferException.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // A completed merge falls through to here and returns the default instance; the parsed
         // data is held in this object, not in the return value.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // The unlocked test skips the lock once the parser exists; the second test inside the
         // lock stops two threads from each creating one.
         if (PARSER == null) {
            synchronized (LimitedBalance.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<LimitedBalance>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Freezes the shared default before any builder or parser can use it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static LimitedBalance getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<LimitedBalance> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<LimitedBalance, Builder> {
      /**
       * The builder starts on the shared default; copyOnWrite in each setter moves it to its own
       * instance before the first change, so the default is never modified.
       */
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setId(int value) {
         // Must run before the private setter: it gives the builder its own instance, so a message
         // already returned by build() is not changed by later calls.
         copyOnWrite();
         instance.setId(value);
         return this;
      }

      public Builder setType(int value) {
         copyOnWrite();
         instance.setType(value);
         return this;
      }

      public Builder setLimit(int value) {
         copyOnWrite();
         instance.setLimit(value);
         return this;
      }

      public Builder setUsed(int value) {
         copyOnWrite();
         instance.setUsed(value);
         return this;
      }

      public Builder setRemaining(int value) {
         copyOnWrite();
         instance.setRemaining(value);
         return this;
      }

      public Builder setExpiryDate(Timestamp value) {
         copyOnWrite();
         instance.setExpiryDate(value);
         return this;
      }

      public Builder setCreatedAt(Timestamp value) {
         copyOnWrite();
         instance.setCreatedAt(value);
         return this;
      }
   }
}
