/*
 * Protocol-buffer lite message that carries an ordered list of HistoryEntry messages under field
 * 1. Parsing goes through dynamicMethod with MERGE_FROM_STREAM, which appends each field-1 entry
 * to items_. writeTo and getSerializedSize then walk the same list in the same order, and the size
 * is cached after the first call. The shared DEFAULT_INSTANCE is frozen in the static block and is
 * the template that the parser and Builder start from.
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
 * Message holding a repeated list of HistoryEntry under field 1.
 */
public final class HistoryBatch extends GeneratedMessageLite<HistoryBatch, HistoryBatch.Builder> implements HistoryBatchOrBuilder {
   private static final HistoryBatch DEFAULT_INSTANCE = new HistoryBatch();
   private static volatile Parser<HistoryBatch> PARSER;
   /**
    * Starts as the shared empty list. It is replaced with a mutable copy before the first parsed
    * entry is added, and MAKE_IMMUTABLE freezes it.
    */
   private Internal.ProtobufList<HistoryEntry> items_ = emptyProtobufList();

   private HistoryBatch() {
   }

   /**
    * Returns the backing list itself, so callers see exactly what was parsed, in stream order.
    */
   public List<HistoryEntry> getItemsList() {
      return this.items_;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      for(int index = 0; index < this.items_.size(); ++index) {
         output.writeMessage(1, this.items_.get(index));
      }

   }

   @Override
   public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. Each entry costs one tag byte, a
      // length varint and its own size; for example, a 20-byte entry adds 1 + 1 + 20 = 22.
      int memoized = this.memoizedSerializedSize;
      if(memoized != -1) {
         return memoized;
      } else {
         int size = 0;

         for(int index = 0; index < this.items_.size(); ++index) {
            size += CodedOutputStream.computeMessageSize(1, this.items_.get(index));
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HistoryBatch();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         this.items_.makeImmutable();
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT:
         Visitor visitor = (Visitor)arg0;
         HistoryBatch other = (HistoryBatch)arg1;
         this.items_ = visitor.visitList(this.items_, other.items_);
         MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
         return this;
      case MERGE_FROM_STREAM:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;

         boolean done = false;
         while(!done) {
            try {
               int tag = input.readTag();
               if(tag != 0) {
                  // Tag 10 is field 1 with wire type 2 (length-delimited), that is (1 << 3) | 2.
                  // Any other nonzero tag is skipped, so unknown fields do not stop parsing.
                  if(tag == 10) {
                     if(!this.items_.isModifiable()) {
                        this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                     }

                     this.items_.add(input.readMessage(HistoryEntry.parser(), registry));
                     continue;
                  }

                  if(input.skipField(tag)) {
                     continue;
                  }
               }

               // Reached on tag 0 (end of input) or when skipField returns false, which ends the
               // loop; control then falls through into GET_DEFAULT_INSTANCE.
               done = true;
            } catch (InvalidProtocolBufferException e) {
               throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
               throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
            }
         }
      case GET_DEFAULT_INSTANCE:
         break;
      case GET_PARSER:
         if(PARSER == null) {
            synchronized(HistoryBatch.class) {
               if(PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }

      return DEFAULT_INSTANCE;
   }

   public static HistoryBatch defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HistoryBatch, Builder> implements HistoryBatchOrBuilder {
      private Builder() {
         super(HistoryBatch.DEFAULT_INSTANCE);
      }
   }
}
