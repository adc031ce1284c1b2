/*
 * Protocol buffer lite message with three int32 fields: balance, paid balance and free balance, at
 * field numbers 1 to 3. Callers cannot change an instance; values are set only through Builder,
 * which copies the instance on write. writeTo and getSerializedSize skip zero fields, and the size
 * is cached after the first computation. dynamicMethod is the entry the protobuf runtime calls to
 * create, merge, parse and describe the message.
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
 * The coin balance of the caller.
 */
public final class Balance extends GeneratedMessageLite<Balance, Balance.Builder> {
   /**
    * Shared empty instance. Parsers and builders start from it, and the static block freezes it.
    */
   private static final Balance DEFAULT_INSTANCE = new Balance();
   /**
    * Created lazily under the class lock in GET_PARSER. volatile lets the double-checked read see
    * a fully built parser.
    */
   private static volatile Parser<Balance> PARSER;
   private int balance_;
   private int paidBalance_;
   private int freeBalance_;

   private Balance() {
   }

   public int getBalance() {
      return this.balance_;
   }

   public int getPaidBalance() {
      return this.paidBalance_;
   }

   public int getFreeBalance() {
      return this.freeBalance_;
   }

   /**
    * The private setters are called only by Builder on its own copy, so a built message never
    * changes.
    */
   private void setBalance(int value) {
      this.balance_ = value;
   }

   private void setPaidBalance(int value) {
      this.paidBalance_ = value;
   }

   private void setFreeBalance(int value) {
      this.freeBalance_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Zero is the default and is not written. A parser that finds no field 1 reads 0, so nothing
      // is lost.
      if (this.balance_ != 0) {
         output.writeInt32(1, this.balance_);
      }
      if (this.paidBalance_ != 0) {
         output.writeInt32(2, this.paidBalance_);
      }
      if (this.freeBalance_ != 0) {
         output.writeInt32(3, this.freeBalance_);
      }
   }

   @Override
   public int getSerializedSize() {
      // memoizedSerializedSize starts at -1. Once computed, the size is reused, which is sound
      // because fields cannot change after build.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.balance_ != 0) {
         // computeInt32Size counts the tag plus the varint. A negative int32 takes 10 payload
         // bytes, so -1 costs 11 bytes in all, while 5 costs 2.
         size += CodedOutputStream.computeInt32Size(1, this.balance_);
      }
      if (this.paidBalance_ != 0) {
         size += CodedOutputStream.computeInt32Size(2, this.paidBalance_);
      }
      if (this.freeBalance_ != 0) {
         size += CodedOutputStream.computeInt32Size(3, this.freeBalance_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static Balance parseFrom(byte[] data) throws InvalidProtocolBufferException {
      // Throws InvalidProtocolBufferException for malformed input. Absent fields read as 0.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      // toBuilder on the default instance gives a builder with all three fields at 0.
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new Balance();
      case IS_INITIALIZED:
         // A non-null result tells the runtime the message is initialized, which always holds
         // since no field is required.
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         // Nothing to freeze, because the message holds no lists, maps or submessages.
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         Balance other = (Balance) arg1;
         // visitInt gets, for each side, whether the field is set (non-zero) and its value. In a
         // merge, a non-zero value from other wins, so merging {balance 5} into {balance 3, paid
         // 2} gives balance 5, paid 2.
         this.balance_ = visitor.visitInt(this.balance_ != 0, this.balance_, other.balance_ != 0, other.balance_);
         this.paidBalance_ = visitor.visitInt(this.paidBalance_ != 0, this.paidBalance_, other.paidBalance_ != 0, other.paidBalance_);
         this.freeBalance_ = visitor.visitInt(this.freeBalance_ != 0, this.freeBalance_, other.freeBalance_ != 0, other.freeBalance_);
         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
         try {
            boolean done = false;
            while (!done) {
               // readTag returns 0 at the end of input. Otherwise the tag is field number times 8
               // plus wire type, so varint fields 1, 2 and 3 arrive as 8, 16 and 24.
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 8:
                  // If a field appears more than once, the last occurrence wins.
                  this.balance_ = input.readInt32();
                  break;
               case 16:
                  this.paidBalance_ = input.readInt32();
                  break;
               case 24:
                  this.freeBalance_ = input.readInt32();
                  break;
               default:
                  // Unknown fields are skipped so messages from newer senders still parse.
                  // skipField returns false on an end-group tag, which also ends the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped, with the
            // partly filled message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // Reached both for GET_DEFAULT_INSTANCE and after a stream merge finishes.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         if (PARSER == null) {
            synchronized (Balance.class) {
               if (PARSER == null) {
                  // The parser builds each message from DEFAULT_INSTANCE, so it must already
                  // exist, which the static initializer guarantees.
                  PARSER = new DefaultInstanceBasedParser<Balance>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         // Any other operation is unsupported for this message.
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Runs right after DEFAULT_INSTANCE is created, so it is frozen before other code can reach
      // it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static Balance getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Balance> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<Balance, Builder> {
      private Builder() {
         // Starts from the shared default. copyOnWrite gives the builder a private copy before the
         // first change, so the default is never modified.
         super(DEFAULT_INSTANCE);
      }

      public Builder setBalance(int value) {
         // Copying first means a message already built from this builder keeps its values.
         copyOnWrite();
         instance.setBalance(value);
         return this;
      }

      public Builder setPaidBalance(int value) {
         copyOnWrite();
         instance.setPaidBalance(value);
         return this;
      }

      public Builder setFreeBalance(int value) {
         copyOnWrite();
         instance.setFreeBalance(value);
         return this;
      }
   }
}
