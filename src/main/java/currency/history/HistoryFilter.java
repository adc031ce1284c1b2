/*
 * Protocol-buffer lite request filter with a Platform status as enum field 1 and an optional
 * Int32Value limit as field 2. Callers build it through newBuilder, whose setters call copyOnWrite
 * before delegating to the private setters on the message. writeTo and getSerializedSize apply the
 * same presence tests to both fields, and parsing in dynamicMethod fills the same two fields.
 */
package currency.history;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import currency.common.Platform;

import java.io.IOException;

public final class HistoryFilter extends GeneratedMessageLite<HistoryFilter, HistoryFilter.Builder> implements HistoryFilterOrBuilder {
   private static final HistoryFilter DEFAULT_INSTANCE = new HistoryFilter();
   private static volatile Parser<HistoryFilter> PARSER;
   /**
    * Raw enum number, kept as an int so that numbers Platform does not know survive a parse and are
    * written back unchanged.
    */
   private int status_;
   /**
    * Null means no limit was set. An Int32Value holding 0 is still a set limit and is written, so
    * a zero limit can be told apart from no limit.
    */
   private Int32Value limit_;

   private HistoryFilter() {
   }

   /**
    * Rejects null with a NullPointerException and stores only the enum's number.
    */
   private void setStatus(Platform status) {
      if(status == null) {
         throw new NullPointerException();
      } else {
         this.status_ = status.getNumber();
      }
   }

   public Int32Value getLimit() {
      return this.limit_ == null?Int32Value.getDefaultInstance():this.limit_;
   }

   /**
    * A null builder fails here with a NullPointerException from the build call.
    */
   private void setLimit(Int32Value.Builder limit) {
      this.limit_ = limit.build();
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // getSerializedSize must test the same two conditions, or the cached size would not match
      // the bytes written.
      if(this.status_ != Platform.NONE.getNumber()) {
         output.writeEnum(1, this.status_);
      }

      if(this.limit_ != null) {
         output.writeMessage(2, this.getLimit());
      }

   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      // -1 marks a size not yet computed. Example: a set limit of 10 costs 1 tag byte + 1 length
      // byte + 2 bytes for the wrapped value = 4.
      if(size != -1) {
         return size;
      } else {
         size = 0;
         if(this.status_ != Platform.NONE.getNumber()) {
            size = 0 + CodedOutputStream.computeEnumSize(1, this.status_);
         }

         if(this.limit_ != null) {
            size += CodedOutputStream.computeMessageSize(2, this.getLimit());
         }

         this.memoizedSerializedSize = size;
         return size;
      }
   }

   /**
    * Starts from the shared default, so every field stays at its default until a setter is called.
    */
   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      boolean done = false;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new HistoryFilter();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT:
         Visitor visitor = (Visitor)arg0;
         HistoryFilter other = (HistoryFilter)arg1;
         // When merging, a nonzero status from other replaces this one, and the limit is merged as
         // a message.
         this.status_ = visitor.visitInt(this.status_ != 0, this.status_, other.status_ != 0, other.status_);
         this.limit_ = visitor.visitMessage(this.limit_, other.limit_);
         MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
         return this;
      case MERGE_FROM_STREAM:
         CodedInputStream input = (CodedInputStream)arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;

         while(!done) {
            try {
               int tag = input.readTag();
               if(tag != 0) {
                  // Tag 8 is field 1 as a varint; tag 18 is field 2 length-delimited ((2 << 3) |
                  // 2).
                  if(tag == 8) {
                     this.status_ = input.readEnum();
                     continue;
                  }

                  // A second limit in the stream is merged into the first through a builder
                  // instead of replacing it.
                  if(tag == 18) {
                     Int32Value.Builder limitBuilder;
                     if(this.limit_ != null) {
                        limitBuilder = this.limit_.toBuilder();
                     } else {
                        limitBuilder = null;
                     }

                     this.limit_ = input.readMessage(Int32Value.parser(), registry);
                     if(limitBuilder != null) {
                        limitBuilder.mergeFrom(this.limit_);
                        this.limit_ = limitBuilder.buildPartial();
                     }
                     continue;
                  }

                  // Unknown fields are skipped. Tag 0 or a false from skipField ends the loop,
                  // which then falls through to return the default instance.
                  if(input.skipField(tag)) {
                     continue;
                  }
               }

               done = true;
            } catch (InvalidProtocolBufferException e) {
               throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
               throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
            }
         }
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         if(PARSER == null) {
            synchronized(HistoryFilter.class) {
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

   public static HistoryFilter defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   static {
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<HistoryFilter, Builder> implements HistoryFilterOrBuilder {
      private Builder() {
         super(HistoryFilter.DEFAULT_INSTANCE);
      }

      public Builder setStatus(Platform status) {
         // copyOnWrite is called before each change, so a message already built from this builder
         // is not altered afterwards.
         this.copyOnWrite();
         ((HistoryFilter)this.instance).setStatus(status);
         return this;
      }

      public Builder setLimit(Int32Value.Builder limit) {
         this.copyOnWrite();
         ((HistoryFilter)this.instance).setLimit(limit);
         return this;
      }
   }
}
