/*
 * Protocol buffer lite message holding one optional submessage, an Int32Value at field number 1.
 * Unlike a plain int field, presence is kept: the field is written whenever it was set, even to 0,
 * and left out only when value_ is null. The getter hides that null by returning Int32Value's
 * default instance, so getValue alone cannot tell an unset field from a set 0.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * A single optional number (here: how many limited balances to list).
 */
public final class IntValueWrapper extends GeneratedMessageLite<IntValueWrapper, IntValueWrapper.Builder> {
   private static final IntValueWrapper DEFAULT_INSTANCE = new IntValueWrapper();
   private static volatile Parser<IntValueWrapper> PARSER;
   /**
    * Null means unset. This is the presence marker for field 1.
    */
   private Int32Value value_;

   private IntValueWrapper() {
   }

   public Int32Value getValue() {
      // Never returns null. An unset field reads as an Int32Value holding 0.
      return this.value_ == null ? Int32Value.getDefaultInstance() : this.value_;
   }

   private void setValue(Int32Value value) {
      // Null is rejected with NullPointerException, so the builder cannot clear the field through
      // this setter.
      if (value == null) {
         throw new NullPointerException();
      }
      this.value_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Written when set, even if the inner value is 0. An Int32Value of 0 has an empty body, so
      // the field costs 2 bytes: tag 10 and length 0.
      if (this.value_ != null) {
         output.writeMessage(1, this.getValue());
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.value_ != null) {
         // computeMessageSize adds the tag and length prefix to the inner size. An inner value of
         // 5 takes 2 bytes inside, 4 in all.
         size += CodedOutputStream.computeMessageSize(1, this.getValue());
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static IntValueWrapper parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new IntValueWrapper();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         IntValueWrapper other = (IntValueWrapper) arg1;
         // visitMessage merges the two submessages when both are set and otherwise keeps whichever
         // one is set.
         this.value_ = visitor.visitMessage(this.value_, other.value_);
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
               // Tag 10 is field 1 with the length-delimited wire type: 1 times 8 plus 2.
               case 10: {
                  // If the message already holds a value, for example when field 1 appears twice,
                  // the newly read submessage is merged into the old one instead of replacing it,
                  // as protobuf does for singular submessage fields.
                  Int32Value.Builder builder = this.value_ != null ? this.value_.toBuilder() : null;
                  this.value_ = input.readMessage(Int32Value.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.value_);
                     // buildPartial skips the initialization check, which Int32Value would pass
                     // anyway since it has no required fields.
                     this.value_ = builder.buildPartial();
                  }
                  break;
               }
               default:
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
            synchronized (IntValueWrapper.class) {
               if (PARSER == null) {
                  // Created once under the class lock, then reused by parser().
                  PARSER = new DefaultInstanceBasedParser<IntValueWrapper>(DEFAULT_INSTANCE);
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

   public static IntValueWrapper getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<IntValueWrapper> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<IntValueWrapper, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      /**
       * Builds the given builder at once, so later changes to that builder do not reach this
       * message.
       */
      public Builder setValue(Int32Value.Builder builder) {
         // Copying first keeps messages built earlier from this builder unchanged.
         copyOnWrite();
         instance.setValue(builder.build());
         return this;
      }
   }
}
