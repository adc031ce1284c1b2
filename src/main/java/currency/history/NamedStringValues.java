/*
 * Holds a UTF-8 name and two optional StringValue wrappers, and converts them to and from the wire
 * format. The name follows proto3 rules, where an empty string is never written, while the
 * wrappers use null for absence, so a wrapped empty string still counts as set. The Builder takes
 * StringValue builders for the wrapped values and builds them at the moment of setting, then
 * stores the result through the private null-checking setters.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;
import java.io.IOException;

/**
 * A purchase to redeem: the product name, the purchase token and its signature.
 */
public final class NamedStringValues extends GeneratedMessageLite<NamedStringValues, NamedStringValues.Builder> {
   private static final NamedStringValues DEFAULT_INSTANCE = new NamedStringValues();
   private static volatile Parser<NamedStringValues> PARSER;
   /**
    * Never null; empty is the default and reads back the same as absent.
    */
   private String name_ = "";
   /**
    * Null means absent; the getter hides this by returning the empty StringValue default.
    */
   private StringValue firstValue_;
   private StringValue secondValue_;

   private NamedStringValues() {
   }

   public String getName() {
      return this.name_;
   }

   public StringValue getFirstValue() {
      return this.firstValue_ == null ? StringValue.getDefaultInstance() : this.firstValue_;
   }

   public StringValue getSecondValue() {
      return this.secondValue_ == null ? StringValue.getDefaultInstance() : this.secondValue_;
   }

   private void setName(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.name_ = value;
   }

   private void setFirstValue(StringValue value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.firstValue_ = value;
   }

   private void setSecondValue(StringValue value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.secondValue_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Only a non-empty name is written, as tag 10 with a length prefix and UTF-8 bytes.
      if (!this.name_.isEmpty()) {
         output.writeString(1, this.name_);
      }
      if (this.firstValue_ != null) {
         // Written whenever set, even if it wraps an empty string: that costs tag 18 plus length
         // 0, two bytes.
         output.writeMessage(2, this.getFirstValue());
      }
      if (this.secondValue_ != null) {
         output.writeMessage(3, this.getSecondValue());
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (!this.name_.isEmpty()) {
         // Counts UTF-8 bytes, not chars: the name "é" costs 1 tag + 1 length + 2 bytes = 4.
         size += CodedOutputStream.computeStringSize(1, this.name_);
      }
      if (this.firstValue_ != null) {
         size += CodedOutputStream.computeMessageSize(2, this.getFirstValue());
      }
      if (this.secondValue_ != null) {
         size += CodedOutputStream.computeMessageSize(3, this.getSecondValue());
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static NamedStringValues parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new NamedStringValues();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         NamedStringValues other = (NamedStringValues) arg1;
         // The visitor sees each name with a flag telling whether it is non-empty, so an empty
         // name on either side counts as unset.
         this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
         this.firstValue_ = visitor.visitMessage(this.firstValue_, other.firstValue_);
         this.secondValue_ = visitor.visitMessage(this.secondValue_, other.secondValue_);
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
               case 10:
                  // Invalid UTF-8 makes readStringRequireUtf8 throw
                  // InvalidProtocolBufferException, which the catch below wraps with the partial
                  // message.
                  this.name_ = input.readStringRequireUtf8();
                  break;
               case 18: {
                  // A second occurrence merges into the first: a non-empty string in the later
                  // record replaces the earlier one, while an empty one leaves it as it was.
                  StringValue.Builder builder = this.firstValue_ != null ? this.firstValue_.toBuilder() : null;
                  this.firstValue_ = input.readMessage(StringValue.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.firstValue_);
                     this.firstValue_ = builder.buildPartial();
                  }
                  break;
               }
               case 26: {
                  StringValue.Builder builder = this.secondValue_ != null ? this.secondValue_.toBuilder() : null;
                  this.secondValue_ = input.readMessage(StringValue.parser(), registry);
                  if (builder != null) {
                     builder.mergeFrom(this.secondValue_);
                     this.secondValue_ = builder.buildPartial();
                  }
                  break;
               }
               default:
                  // Unknown fields are skipped and not kept; false from skipField, on an end-group
                  // tag, also stops the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Carries the partly filled message inside the wrapper; the library's parse methods
            // unwrap it for parseFrom callers.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // Reached by falling through after a merge; the parsed values are in this object, not in
         // the returned default.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         if (PARSER == null) {
            synchronized (NamedStringValues.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<NamedStringValues>(DEFAULT_INSTANCE);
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

   public static NamedStringValues getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<NamedStringValues> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<NamedStringValues, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setName(String value) {
         copyOnWrite();
         instance.setName(value);
         return this;
      }

      /**
       * Calls build() on the given builder at once, so the stored value is that builder's state at
       * this moment; a null builder fails with NullPointerException before the field changes.
       */
      public Builder setFirstValue(StringValue.Builder builder) {
         copyOnWrite();
         instance.setFirstValue(builder.build());
         return this;
      }

      public Builder setSecondValue(StringValue.Builder builder) {
         copyOnWrite();
         instance.setSecondValue(builder.build());
         return this;
      }
   }
}
