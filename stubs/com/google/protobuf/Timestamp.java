// Stand-in for the protobuf well-known type Timestamp (google/protobuf/timestamp.proto), which protobuf-lite 3.0.1 does not ship.

package com.google.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;

/**
 * A point in time: seconds and nanos since the Unix epoch.
 */
public final class Timestamp extends GeneratedMessageLite<Timestamp, Timestamp.Builder> {
   private static final Timestamp DEFAULT_INSTANCE = new Timestamp();
   private static volatile Parser<Timestamp> PARSER;
   private long seconds_;
   private int nanos_;

   private Timestamp() {
   }

   public long getSeconds() {
      return this.seconds_;
   }

   public int getNanos() {
      return this.nanos_;
   }

   private void setSeconds(long value) {
      this.seconds_ = value;
   }

   private void setNanos(int value) {
      this.nanos_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      if (this.seconds_ != 0L) {
         output.writeInt64(1, this.seconds_);
      }
      if (this.nanos_ != 0) {
         output.writeInt32(2, this.nanos_);
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.seconds_ != 0L) {
         size += CodedOutputStream.computeInt64Size(1, this.seconds_);
      }
      if (this.nanos_ != 0) {
         size += CodedOutputStream.computeInt32Size(2, this.nanos_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   /**
    * Only a byte-array parseFrom here; protobuf's generated messages also parse from ByteString,
    * InputStream and CodedInputStream.
    */
   public static Timestamp parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new Timestamp();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         Timestamp other = (Timestamp) arg1;
         this.seconds_ = visitor.visitLong(this.seconds_ != 0L, this.seconds_, other.seconds_ != 0L, other.seconds_);
         this.nanos_ = visitor.visitInt(this.nanos_ != 0, this.nanos_, other.nanos_ != 0, other.nanos_);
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
                  this.seconds_ = input.readInt64();
                  break;
               case 16:
                  this.nanos_ = input.readInt32();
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
            synchronized (Timestamp.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<Timestamp>(DEFAULT_INSTANCE);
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

   public static Timestamp getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Timestamp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   /**
    * This Builder only sets; protobuf's generated Timestamp.Builder also has getSeconds, getNanos,
    * clearSeconds and clearNanos.
    */
   public static final class Builder extends GeneratedMessageLite.Builder<Timestamp, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setSeconds(long value) {
         copyOnWrite();
         instance.setSeconds(value);
         return this;
      }

      public Builder setNanos(int value) {
         copyOnWrite();
         instance.setNanos(value);
         return this;
      }
   }
}
