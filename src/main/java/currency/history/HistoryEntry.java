/*
 * Protocol-buffer lite message for one history record, with fourteen fields: integer amounts and
 * identifiers, a hash string, two enum numbers, an optional StringValue comment and two
 * Timestamps. Parsing in dynamicMethod reads tags into the raw fields. writeTo and
 * getSerializedSize emit only fields that differ from their defaults, in field-number order, and
 * they must skip exactly the same fields so that the cached size matches the bytes written. The
 * getters turn unset message fields into their default instances and unknown enum numbers into
 * UNRECOGNIZED.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;
import com.google.protobuf.Timestamp;

import currency.common.Platform;
import currency.protobuf.common.model.TradeType;

import java.io.IOException;

public final class HistoryEntry extends GeneratedMessageLite<HistoryEntry, HistoryEntry.Builder> implements HistoryEntryOrBuilder {
   private static final HistoryEntry DEFAULT_INSTANCE = new HistoryEntry();
   private static volatile Parser<HistoryEntry> PARSER;
   private int amount_;
   private int blockNumber_;
   /**
    * Null means the comment was never set. getComment hides this by returning the default
    * StringValue, while writeTo uses the null check to decide whether field 6 is sent.
    */
   private StringValue comment_;
   private int confirmations_;
   private Timestamp createdAt_;
   private int currencyId_;
   private int fee_;
   /**
    * The empty string is the default and is not written. Parsing rejects bytes that are not valid
    * UTF-8 for this field.
    */
   private String hash_ = "";
   private int receiverId_;
   private int requiredConfirmations_;
   private int senderId_;
   /**
    * Holds the Platform number exactly as read from the wire. getStatus maps it to a constant, and
    * writeTo sends it when it differs from Platform.NONE.
    */
   private int status_;
   private int type_;
   private Timestamp updatedAt_;

   private HistoryEntry() {
   }

   public int getAmount() {
      return this.amount_;
   }

   /**
    * A number unknown to Platform reads as UNRECOGNIZED, while the raw number is kept and written
    * back unchanged.
    */
   public Platform getStatus() {
      Platform status = Platform.forNumber(this.status_);
      if(status == null) {
         status = Platform.UNRECOGNIZED;
      }

      return status;
   }

   /**
    * Uses the same mapping for TradeType.
    */
   public TradeType getType() {
      TradeType type = TradeType.forNumber(this.type_);
      if(type == null) {
         type = TradeType.UNRECOGNIZED;
      }

      return type;
   }

   public int getCurrencyId() {
      return this.currencyId_;
   }

   public String getHash() {
      return this.hash_;
   }

   public StringValue getComment() {
      StringValue comment;
      if(this.comment_ == null) {
         comment = StringValue.getDefaultInstance();
      } else {
         comment = this.comment_;
      }

      return comment;
   }

   public int getFee() {
      return this.fee_;
   }

   public int getSenderId() {
      return this.senderId_;
   }

   public int getReceiverId() {
      return this.receiverId_;
   }

   public int getBlockNumber() {
      return this.blockNumber_;
   }

   public int getConfirmations() {
      return this.confirmations_;
   }

   public int getRequiredConfirmations() {
      return this.requiredConfirmations_;
   }

   public Timestamp getCreatedAt() {
      Timestamp createdAt;
      // Returns the default Timestamp when createdAt_ is null, so an unset time and an explicitly
      // set default time look the same to callers.
      if(this.createdAt_ == null) {
         createdAt = Timestamp.getDefaultInstance();
      } else {
         createdAt = this.createdAt_;
      }

      return createdAt;
   }

   public Timestamp getUpdatedAt() {
      Timestamp updatedAt;
      if(this.updatedAt_ == null) {
         updatedAt = Timestamp.getDefaultInstance();
      } else {
         updatedAt = this.updatedAt_;
      }

      return updatedAt;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Each scalar field is written only when nonzero, so a field explicitly set to 0 cannot be
      // told apart from an unset one after a round trip.
      if(this.amount_ != 0) {
         output.writeInt32(1, this.amount_);
      }

      // Enum fields are compared against the Platform.NONE and TradeType.UNKNOWN numbers rather
      // than against 0, and getSerializedSize applies the same tests.
      if(this.status_ != Platform.NONE.getNumber()) {
         output.writeEnum(2, this.status_);
      }

      if(this.type_ != TradeType.UNKNOWN.getNumber()) {
         output.writeEnum(3, this.type_);
      }

      if(this.currencyId_ != 0) {
         output.writeInt32(4, this.currencyId_);
      }

      if(!this.hash_.isEmpty()) {
         output.writeString(5, this.getHash());
      }

      // Message fields use presence instead: a non-null comment is written even if its value is
      // empty.
      if(this.comment_ != null) {
         output.writeMessage(6, this.getComment());
      }

      if(this.fee_ != 0) {
         output.writeInt32(7, this.fee_);
      }

      if(this.senderId_ != 0) {
         output.writeInt32(8, this.senderId_);
      }

      if(this.receiverId_ != 0) {
         output.writeInt32(9, this.receiverId_);
      }

      if(this.blockNumber_ != 0) {
         output.writeInt32(10, this.blockNumber_);
      }

      if(this.confirmations_ != 0) {
         output.writeInt32(11, this.confirmations_);
      }

      if(this.requiredConfirmations_ != 0) {
         output.writeInt32(12, this.requiredConfirmations_);
      }

      if(this.createdAt_ != null) {
         output.writeMessage(13, this.getCreatedAt());
      }

      if(this.updatedAt_ != null) {
         output.writeMessage(14, this.getUpdatedAt());
      }

   }

   @Override
   public int getSerializedSize() {
      // -1 marks a size not yet computed. The result is cached in memoizedSerializedSize, so the
      // tests here must follow writeTo exactly. Example: amount_ = 5 costs 2 bytes (tag 8 plus one
      // varint byte), while a negative int32 such as -1 costs 11, because it is sign-extended to a
      // 10-byte varint.
      int size = this.memoizedSerializedSize;
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if(this.amount_ != 0) {
            // The first term can assign instead of add because size is still 0 here.
            size = 0 + CodedOutputStream.computeInt32Size(1, this.amount_);
         }

         if(this.status_ != Platform.NONE.getNumber()) {
            size += CodedOutputStream.computeEnumSize(2, this.status_);
         }

         if(this.type_ != TradeType.UNKNOWN.getNumber()) {
            size += CodedOutputStream.computeEnumSize(3, this.type_);
         }

         if(this.currencyId_ != 0) {
            size += CodedOutputStream.computeInt32Size(4, this.currencyId_);
         }

         if(!this.hash_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, this.getHash());
         }

         if(this.comment_ != null) {
            size += CodedOutputStream.computeMessageSize(6, this.getComment());
         }

         if(this.fee_ != 0) {
            size += CodedOutputStream.computeInt32Size(7, this.fee_);
         }

         if(this.senderId_ != 0) {
            size += CodedOutputStream.computeInt32Size(8, this.senderId_);
         }

         if(this.receiverId_ != 0) {
            size += CodedOutputStream.computeInt32Size(9, this.receiverId_);
         }

         if(this.blockNumber_ != 0) {
            size += CodedOutputStream.computeInt32Size(10, this.blockNumber_);
         }

         if(this.confirmations_ != 0) {
            size += CodedOutputStream.computeInt32Size(11, this.confirmations_);
         }

         if(this.requiredConfirmations_ != 0) {
            size += CodedOutputStream.computeInt32Size(12, this.requiredConfirmations_);
         }

         if(this.createdAt_ != null) {
            size += CodedOutputStream.computeMessageSize(13, this.getCreatedAt());
         }

         if(this.updatedAt_ != null) {
            size += CodedOutputStream.computeMessageSize(14, this.getUpdatedAt());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      // Loop flag for MERGE_FROM_STREAM, declared before the switch so that case can use it.
      boolean done = false;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HistoryEntry();
      // Returning a non-null value reports the message as initialized without checking any field.
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      // There is nothing to freeze: every field is an int, a String or a message reference.
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new HistoryEntry.Builder();
      case VISIT:
         Visitor visitor = (Visitor)arg0;
         HistoryEntry other = (HistoryEntry)arg1;
         // Each visitInt call passes whether this and the other message hold a nonzero value. When
         // merging, a nonzero value from other replaces this one, and a zero leaves it unchanged.
         this.amount_ = visitor.visitInt(this.amount_ != 0, this.amount_, other.amount_ != 0, other.amount_);
         this.status_ = visitor.visitInt(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
         this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
         this.currencyId_ = visitor.visitInt(this.currencyId_ != 0, this.currencyId_, other.currencyId_ != 0, other.currencyId_);
         this.hash_ = visitor.visitString(!this.hash_.isEmpty(), this.hash_, !other.hash_.isEmpty(), other.hash_);
         // Sub-messages go through visitMessage, so merging combines two set values rather than
         // only replacing the reference.
         this.comment_ = visitor.visitMessage(this.comment_, other.comment_);
         this.fee_ = visitor.visitInt(this.fee_ != 0, this.fee_, other.fee_ != 0, other.fee_);
         this.senderId_ = visitor.visitInt(this.senderId_ != 0, this.senderId_, other.senderId_ != 0, other.senderId_);
         this.receiverId_ = visitor.visitInt(this.receiverId_ != 0, this.receiverId_, other.receiverId_ != 0, other.receiverId_);
         this.blockNumber_ = visitor.visitInt(this.blockNumber_ != 0, this.blockNumber_, other.blockNumber_ != 0, other.blockNumber_);
         this.confirmations_ = visitor.visitInt(this.confirmations_ != 0, this.confirmations_, other.confirmations_ != 0, other.confirmations_);
         this.requiredConfirmations_ = visitor.visitInt(this.requiredConfirmations_ != 0, this.requiredConfirmations_, other.requiredConfirmations_ != 0, other.requiredConfirmations_);
         this.createdAt_ = visitor.visitMessage(this.createdAt_, other.createdAt_);
         this.updatedAt_ = visitor.visitMessage(this.updatedAt_, other.updatedAt_);
         MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
         return this;
      case MERGE_FROM_STREAM:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;

         while(!done) {
            try {
               // Tags are (field << 3) | wire type. For example, 8 is field 1 as a varint, 42 is
               // field 5 length-delimited ((5 << 3) | 2), and 106 is field 13 length-delimited
               // ((13 << 3) | 2).
               int tag = input.readTag();
               if(tag != 0) {
                  if(tag == 8) {
                     this.amount_ = input.readInt32();
                     continue;
                  }

                  if(tag == 16) {
                     this.status_ = input.readEnum();
                     continue;
                  }

                  if(tag == 24) {
                     this.type_ = input.readEnum();
                     continue;
                  }

                  if(tag == 32) {
                     this.currencyId_ = input.readInt32();
                     continue;
                  }

                  if(tag == 42) {
                     this.hash_ = input.readStringRequireUtf8();
                     continue;
                  }

                  // A repeated field 6 is merged into the comment already read. The existing value
                  // is turned into a builder, the newly parsed one is merged on top, and
                  // buildPartial stores the result, following protobuf's rule that later
                  // occurrences of a message field merge rather than replace.
                  if(tag == 50) {
                     StringValue.Builder commentBuilder;
                     if(this.comment_ != null) {
                        commentBuilder = this.comment_.toBuilder();
                     } else {
                        commentBuilder = null;
                     }

                     this.comment_ = input.readMessage(StringValue.parser(), registry);
                     if(commentBuilder != null) {
                        commentBuilder.mergeFrom(this.comment_);
                        this.comment_ = commentBuilder.buildPartial();
                     }
                     continue;
                  } else if(tag == 56) {
                     this.fee_ = input.readInt32();
                     continue;
                  } else if(tag == 64) {
                     this.senderId_ = input.readInt32();
                     continue;
                  } else if(tag == 72) {
                     this.receiverId_ = input.readInt32();
                     continue;
                  } else if(tag == 80) {
                     this.blockNumber_ = input.readInt32();
                     continue;
                  } else if(tag == 88) {
                     this.confirmations_ = input.readInt32();
                     continue;
                  } else if(tag == 96) {
                     this.requiredConfirmations_ = input.readInt32();
                     continue;
                  } else if(tag == 106) {
                     Timestamp.Builder createdAtBuilder;
                     if(this.createdAt_ != null) {
                        createdAtBuilder = this.createdAt_.toBuilder();
                     } else {
                        createdAtBuilder = null;
                     }

                     // Same merge-on-repeat handling as the comment; field 14 below does the same
                     // for updatedAt_.
                     this.createdAt_ = input.readMessage(Timestamp.parser(), registry);
                     if(createdAtBuilder != null) {
                        createdAtBuilder.mergeFrom(this.createdAt_);
                        this.createdAt_ = createdAtBuilder.buildPartial();
                     }
                     continue;
                  } else if(tag == 114) {
                     Timestamp.Builder updatedAtBuilder;
                     if(this.updatedAt_ != null) {
                        updatedAtBuilder = this.updatedAt_.toBuilder();
                     } else {
                        updatedAtBuilder = null;
                     }

                     this.updatedAt_ = input.readMessage(Timestamp.parser(), registry);
                     if(updatedAtBuilder != null) {
                        updatedAtBuilder.mergeFrom(this.updatedAt_);
                        this.updatedAt_ = updatedAtBuilder.buildPartial();
                     }
                     continue;
                  } else if(input.skipField(tag)) {
                     continue;
                  }
               }

               done = true;
            } catch (InvalidProtocolBufferException e) {
               // Parse failures are rethrown unchecked, carrying this partially filled message.
               // Plain IOExceptions are first wrapped in InvalidProtocolBufferException so that
               // both paths look the same.
               throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
               throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
            }
         }
      // MERGE_FROM_STREAM falls through to here once the loop ends, so parsing returns the default
      // instance; the parsed data is in this.
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Double-checked lazy creation: PARSER is volatile, so a thread that sees it non-null
         // also sees a fully built parser, and the lock is only taken before the parser exists.
         if(PARSER == null) {
            synchronized(HistoryEntry.class) {
               if(PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
               }
            }
         }

         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Used by HistoryBatch and HistoryPage to parse each nested entry.
    */
   public static Parser<HistoryEntry> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   static {
      // Freezes the shared default so that builders and the parser cannot change it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   /**
    * Declares no setters; fields are filled only by parsing or merging.
    */
   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HistoryEntry, HistoryEntry.Builder> implements HistoryEntryOrBuilder {
      private Builder() {
         super(HistoryEntry.DEFAULT_INSTANCE);
      }
   }
}
