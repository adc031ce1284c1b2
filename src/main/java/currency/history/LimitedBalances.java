/*
 * Wraps a repeated field 1 of LimitedBalance messages and converts it to and from the wire format.
 * Elements keep the order in which they were added or read; nothing here sorts them. The list
 * begins as the library's shared empty list, is swapped for a mutable copy on the first add,
 * whether from the Builder or from parsing, and is frozen when the message is made immutable.
 */
package currency.history;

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
 * The limited balances of the caller, soonest expiry first.
 */
public final class LimitedBalances extends GeneratedMessageLite<LimitedBalances, LimitedBalances.Builder> {
   private static final LimitedBalances DEFAULT_INSTANCE = new LimitedBalances();
   private static volatile Parser<LimitedBalances> PARSER;
   /**
    * Starts as the shared immutable empty list; any code that appends must first swap in a
    * mutableCopy.
    */
   private Internal.ProtobufList<LimitedBalance> limitedBalance_ = emptyProtobufList();

   private LimitedBalances() {
   }

   /**
    * Returns the field itself, not a copy; once MAKE_IMMUTABLE has run, the list rejects changes.
    */
   public List<LimitedBalance> getLimitedBalanceList() {
      return this.limitedBalance_;
   }

   private void addLimitedBalance(LimitedBalance value) {
      if (value == null) {
         throw new NullPointerException();
      }
      // The list may be the shared empty list or one frozen by makeImmutable; copying first leaves
      // those untouched.
      if (!this.limitedBalance_.isModifiable()) {
         this.limitedBalance_ = mutableCopy(this.limitedBalance_);
      }
      this.limitedBalance_.add(value);
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Each element is its own length-prefixed record under tag 10 (field 1, wire type 2); an
      // empty list writes nothing.
      for (int i = 0; i < this.limitedBalance_.size(); ++i) {
         output.writeMessage(1, this.limitedBalance_.get(i));
      }
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      for (int i = 0; i < this.limitedBalance_.size(); ++i) {
         // Sums per element: two balances whose own sizes are 5 and 7 bytes each add 1 tag byte
         // and 1 length byte, giving 7 + 9 = 16.
         size += CodedOutputStream.computeMessageSize(1, this.limitedBalance_.get(i));
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static LimitedBalances parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new LimitedBalances();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         // Freezes the list, so a built or default message can't be appended to through
         // getLimitedBalanceList.
         this.limitedBalance_.makeImmutable();
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         LimitedBalances other = (LimitedBalances) arg1;
         // The visitor combines the two lists; how it does so depends on the visitor passed in.
         this.limitedBalance_ = visitor.visitList(this.limitedBalance_, other.limitedBalance_);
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
                  if (!this.limitedBalance_.isModifiable()) {
                     this.limitedBalance_ = mutableCopy(this.limitedBalance_);
                  }
                  // Each tag-10 record appends one parsed element, so repeated records pile up in
                  // wire order.
                  this.limitedBalance_.add(input.readMessage(LimitedBalance.parser(), registry));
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
            synchronized (LimitedBalances.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<LimitedBalances>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Through MAKE_IMMUTABLE this also freezes the default's empty list.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static LimitedBalances getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<LimitedBalances> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<LimitedBalances, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder addLimitedBalance(LimitedBalance value) {
         copyOnWrite();
         instance.addLimitedBalance(value);
         return this;
      }
   }
}
