/*
 * A protobuf lite message carrying a repeated PlasmaKey list as field 1; it is the request type of
 * StreamServiceGrpc's stream. The list starts as the shared empty list and is replaced by a
 * mutable copy before the first add, both in Builder.addKey and while parsing. MAKE_IMMUTABLE then
 * freezes it, so built messages can't change. Each key is written as its own length-delimited
 * field 1 entry, in list order; an empty list writes nothing.
 */
package plasma.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.util.List;

/**
 * Subscribes the stream to its keys.
 */
public final class PlasmaRequest extends GeneratedMessageLite<PlasmaRequest, PlasmaRequest.Builder> {
   private static final PlasmaRequest DEFAULT_INSTANCE = new PlasmaRequest();
   private static volatile Parser<PlasmaRequest> PARSER;
   private Internal.ProtobufList<PlasmaKey> key_ = emptyProtobufList();

   private PlasmaRequest() {
   }

   /**
    * Returns the internal list itself; on a built or parsed message it is frozen, so callers can't
    * add to it.
    */
   public List<PlasmaKey> getKeyList() {
      return this.key_;
   }

   private void addKey(PlasmaKey value) {
      if (value == null) {
         throw new NullPointerException();
      }
      // The shared empty list and a frozen list both report not modifiable; copying first keeps
      // them unchanged.
      if (!this.key_.isModifiable()) {
         this.key_ = mutableCopy(this.key_);
      }
      this.key_.add(value);
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Keys go out in list order, each as a separate field 1 message, so the order survives a
      // round trip.
      for (int i = 0; i < this.key_.size(); ++i) {
         output.writeMessage(1, this.key_.get(i));
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      // Each entry costs its tag, a length varint and the key's own size; e.g. a 4-byte PlasmaKey
      // adds 1 + 1 + 4 = 6 bytes.
      for (int i = 0; i < this.key_.size(); ++i) {
         size += CodedOutputStream.computeMessageSize(1, this.key_.get(i));
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static PlasmaRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new PlasmaRequest();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         // Freezes the list; any later add first goes through mutableCopy.
         this.key_.makeImmutable();
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         PlasmaRequest other = (PlasmaRequest) arg1;
         // When merging, visitList appends other's keys after this message's keys.
         this.key_ = visitor.visitList(this.key_, other.key_);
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
               // Tag 10 (field 1, length-delimited) is one key; each occurrence appends, so
               // repeated entries build up the list.
               case 10:
                  if (!this.key_.isModifiable()) {
                     this.key_ = mutableCopy(this.key_);
                  }
                  // The nested PlasmaKey is parsed with its own parser and the same extension
                  // registry.
                  this.key_.add(input.readMessage(PlasmaKey.parser(), registry));
                  break;
               default:
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as a RuntimeException wrapping the
            // InvalidProtocolBufferException, with the partly read request attached.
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
            synchronized (PlasmaRequest.class) {
               // Double-checked locking on the volatile PARSER, so only one parser is built and
               // every thread sees it.
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<PlasmaRequest>(DEFAULT_INSTANCE);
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

   public static PlasmaRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<PlasmaRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<PlasmaRequest, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder addKey(PlasmaKey value) {
         // copyOnWrite makes the builder's instance private before the add, so built requests keep
         // their lists.
         copyOnWrite();
         instance.addKey(value);
         return this;
      }
   }
}
