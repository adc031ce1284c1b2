// Stand-in for the protobuf well-known type StringValue (google/protobuf/wrappers.proto), which protobuf-lite 3.0.1 does not ship.

package com.google.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * Wrapper message for a string.
 */
public final class StringValue extends GeneratedMessageLite<StringValue, StringValue.Builder> {
   private static final StringValue DEFAULT_INSTANCE = new StringValue();
   private static volatile Parser<StringValue> PARSER;
   private String value_ = "";

   private StringValue() {
   }

   /**
    * There is no getValueBytes here, unlike protobuf's generated StringValue, which also gives the
    * value as a ByteString.
    */
   public String getValue() {
      return this.value_;
   }

   private void setValue(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.value_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!this.value_.isEmpty()) {
         output.writeString(1, this.value_);
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (!this.value_.isEmpty()) {
         size += CodedOutputStream.computeStringSize(1, this.value_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   /**
    * Only a byte-array parseFrom here; protobuf's generated messages also parse from ByteString,
    * InputStream and CodedInputStream.
    */
   public static StringValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new StringValue();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         StringValue other = (StringValue) arg1;
         this.value_ = visitor.visitString(!this.value_.isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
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
                  this.value_ = input.readStringRequireUtf8();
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
            synchronized (StringValue.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<StringValue>(DEFAULT_INSTANCE);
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

   public static StringValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<StringValue> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * setValue is this Builder's only method; protobuf's generated StringValue.Builder also has
    * getValue, clearValue and setValueBytes.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<StringValue, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setValue(String value) {
         copyOnWrite();
         instance.setValue(value);
         return this;
      }
   }
}
