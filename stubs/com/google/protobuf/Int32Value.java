// Stand-in for the protobuf well-known type Int32Value (google/protobuf/wrappers.proto), which protobuf-lite 3.0.1 does not ship.

package com.google.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * Wrapper message for an int32.
 */
public final class Int32Value extends GeneratedMessageLite<Int32Value, Int32Value.Builder> {
   private static final Int32Value DEFAULT_INSTANCE = new Int32Value();
   private static volatile Parser<Int32Value> PARSER;
   private int value_;

   private Int32Value() {
   }

   public int getValue() {
      return this.value_;
   }

   private void setValue(int value) {
      this.value_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.value_ != 0) {
         output.writeInt32(1, this.value_);
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.value_ != 0) {
         size += CodedOutputStream.computeInt32Size(1, this.value_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   /**
    * Only a byte-array parseFrom here; protobuf's generated messages also parse from ByteString,
    * InputStream and CodedInputStream.
    */
   public static Int32Value parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new Int32Value();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         Int32Value other = (Int32Value) arg1;
         this.value_ = visitor.visitInt(this.value_ != 0, this.value_, other.value_ != 0, other.value_);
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
                  this.value_ = input.readInt32();
                  break;
               default:
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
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
            synchronized (Int32Value.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<Int32Value>(DEFAULT_INSTANCE);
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

   public static Int32Value getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Int32Value> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * This Builder only sets; protobuf's generated Int32Value.Builder also has getValue and
    * clearValue.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<Int32Value, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setValue(int value) {
         copyOnWrite();
         instance.setValue(value);
         return this;
      }
   }
}
