/*
 * Carries a Platform enum value and two optional Int32Value wrappers, and converts them to and
 * from the wire format. The enum is stored as its raw number in level_, so a number with no
 * Platform constant still survives a parse and a re-serialize. The wrappers track presence by
 * null, which lets a set value of 0 be told apart from an absent one on the wire. Changes go
 * through the Builder, which copies before each write.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import currency.common.Platform;
import java.io.IOException;

/**
 * History query: the platform, the entry to continue after (minimum, optional) and the page size (maximum).
 */
public final class ModeLimits extends GeneratedMessageLite<ModeLimits, ModeLimits.Builder> {
   private static final ModeLimits DEFAULT_INSTANCE = new ModeLimits();
   private static volatile Parser<ModeLimits> PARSER;
   /**
    * Raw enum number; 0 is the default and is not written.
    */
   private int level_;
   /**
    * Null means unset; an Int32Value that holds 0 is still present and is serialized.
    */
   private Int32Value minimum_;
   private Int32Value maximum_;

   private ModeLimits() {
   }

   public Platform getLevel() {
      // forNumber returns null here for a number with no matching constant; that case reads as
      // UNRECOGNIZED while level_ keeps the number.
      Platform result = Platform.forNumber(this.level_);
      return result == null ? Platform.UNRECOGNIZED : result;
   }

   /**
    * Never returns null: an unset field reads as an Int32Value of 0, so this getter alone can't
    * tell unset from 0.
    */
   public Int32Value getMinimum() {
      return this.minimum_ == null ? Int32Value.getDefaultInstance() : this.minimum_;
   }

   public Int32Value getMaximum() {
      return this.maximum_ == null ? Int32Value.getDefaultInstance() : this.maximum_;
   }

   private void setLevel(Platform value) {
      if (value == null) {
         throw new NullPointerException();
      }
      // Stores the number, not the constant, the same form that parsing puts in level_.
      this.level_ = value.getNumber();
   }

   private void setMinimum(Int32Value value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.minimum_ = value;
   }

   private void setMaximum(Int32Value value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.maximum_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Written as a varint enum under tag 8; level 0 is left out.
      if (this.level_ != 0) {
         output.writeEnum(1, this.level_);
      }
      if (this.minimum_ != null) {
         // Presence-based: a minimum set to Int32Value 0 is written as tag 18 with length 0, two
         // bytes, while an unset one adds nothing.
         output.writeMessage(2, this.getMinimum());
      }
      if (this.maximum_ != null) {
         output.writeMessage(3, this.getMaximum());
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.level_ != 0) {
         // computeEnumSize uses the int32 varint length: level 3 costs 1 tag byte + 1 value byte =
         // 2.
         size += CodedOutputStream.computeEnumSize(1, this.level_);
      }
      if (this.minimum_ != null) {
         size += CodedOutputStream.computeMessageSize(2, this.getMinimum());
      }
      if (this.maximum_ != null) {
         size += CodedOutputStream.computeMessageSize(3, this.getMaximum());
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static ModeLimits parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new ModeLimits();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         ModeLimits other = (ModeLimits) arg1;
         this.level_ = visitor.visitInt(this.level_ != 0, this.level_, other.level_ != 0, other.level_);
         this.minimum_ = visitor.visitMessage(this.minimum_, other.minimum_);
         this.maximum_ = visitor.visitMessage(this.maximum_, other.maximum_);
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
               case 8:
                  // readEnum returns the raw number even when Platform has no constant for it.
                  this.level_ = input.readEnum();
                  break;
               case 18: {
                  // A repeated minimum record merges into the stored one: values 4 then 9 end as
                  // 9, but a later record holding 0 leaves 4, since a zero inside the wrapper
                  // isn't written and so isn't merged.
                  Int32Value.Builder builder = this.minimum_ != null ? this.minimum_.toBuilder() : null;
                  this.minimum_ = input.readMessage(Int32Value.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.minimum_);
                     this.minimum_ = builder.buildPartial();
                  }
                  break;
               }
               case 26: {
                  Int32Value.Builder builder = this.maximum_ != null ? this.maximum_.toBuilder() : null;
                  this.maximum_ = input.readMessage(Int32Value.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.maximum_);
                     this.maximum_ = builder.buildPartial();
                  }
                  break;
               }
               default:
                  // Unknown fields are dropped; false from skipField, on an end-group tag, also
                  // ends the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Wrapped with the partly parsed message because dynamicMethod can't throw a checked
            // exception; parseFrom callers get the InvalidProtocolBufferException back.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // A finished merge falls through to here; the result lives in this object, and the
         // returned default is not the parsed data.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         if (PARSER == null) {
            synchronized (ModeLimits.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<ModeLimits>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      DEFAULT_INSTANCE.makeImmutable();
   }

   /**
    * Returns the shared frozen default, which has level 0 and both wrappers unset.
    */
   public static ModeLimits defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<ModeLimits> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ModeLimits, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setLevel(Platform value) {
         copyOnWrite();
         instance.setLevel(value);
         return this;
      }

      /**
       * The private setter rejects null, so the builder can set a wrapper but can't unset it.
       */
      public Builder setMinimum(Int32Value value) {
         copyOnWrite();
         instance.setMinimum(value);
         return this;
      }

      public Builder setMaximum(Int32Value value) {
         copyOnWrite();
         instance.setMaximum(value);
         return this;
      }
   }
}
