/*
 * A protobuf lite message for one pushed update: key as field 1 and data as field 2, both strings.
 * It is the response type of StreamServiceGrpc's stream, so the client receives one of these per
 * update. Each field is written and counted only when it is non-empty, and an absent field reads
 * back as the empty string. Parsing fills fields by tag, with later occurrences replacing earlier
 * ones. Built instances are read-only, because the setters are private and Builder copies before
 * writing.
 */
package plasma.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * One update pushed on a subscribed key; data is JSON.
 */
public final class PlasmaResponse extends GeneratedMessageLite<PlasmaResponse, PlasmaResponse.Builder> {
   private static final PlasmaResponse DEFAULT_INSTANCE = new PlasmaResponse();
   private static volatile Parser<PlasmaResponse> PARSER;
   private String key_ = "";
   /**
    * Like key_, starts empty; on the wire, an update without data looks the same as one whose data
    * is the empty string.
    */
   private String data_ = "";

   private PlasmaResponse() {
   }

   public String getKey() {
      return this.key_;
   }

   public String getData() {
      return this.data_;
   }

   private void setKey(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.key_ = value;
   }

   private void setData(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.data_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (!this.key_.isEmpty()) {
         output.writeString(1, this.key_);
      }
      // Fields are written in field-number order; the parser below accepts them in either order.
      if (!this.data_.isEmpty()) {
         output.writeString(2, this.data_);
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      // E.g. key "k" and data "{}" give (1 tag + 1 length + 1) + (1 + 1 + 2) = 7 bytes, cached for
      // later calls.
      size = 0;
      if (!this.key_.isEmpty()) {
         size += CodedOutputStream.computeStringSize(1, this.key_);
      }
      if (!this.data_.isEmpty()) {
         size += CodedOutputStream.computeStringSize(2, this.data_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static PlasmaResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new PlasmaResponse();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         PlasmaResponse other = (PlasmaResponse) arg1;
         // Merges field by field: each non-empty field of other replaces this message's value, and
         // an empty one keeps it.
         this.key_ = visitor.visitString(!this.key_.isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
         this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_, !other.data_.isEmpty(), other.data_);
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
                  this.key_ = input.readStringRequireUtf8();
                  break;
               // Tag 18 is field 2 with wire type 2, i.e. (2 << 3) | 2; readStringRequireUtf8
               // rejects bytes that are not valid UTF-8.
               case 18:
                  this.data_ = input.readStringRequireUtf8();
                  break;
               default:
                  // Unknown fields are skipped so newer senders can add fields; an end-group tag
                  // stops the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as a RuntimeException wrapping the
            // InvalidProtocolBufferException, with the partly read response attached.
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
            synchronized (PlasmaResponse.class) {
               // Double-checked locking on the volatile PARSER, so only one parser is built and
               // every thread sees it.
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<PlasmaResponse>(DEFAULT_INSTANCE);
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

   public static PlasmaResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<PlasmaResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<PlasmaResponse, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setKey(String value) {
         // copyOnWrite keeps the default instance and built responses unchanged; the same holds
         // for setData below.
         copyOnWrite();
         instance.setKey(value);
         return this;
      }

      public Builder setData(String value) {
         copyOnWrite();
         instance.setData(value);
         return this;
      }
   }
}
