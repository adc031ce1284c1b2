/*
 * Holds a repeated list of Product messages as field 1 and converts it to and from the protobuf
 * wire format. Changes go through Builder, which copies the message before each add. Parsing fills
 * a fresh instance through the MERGE_FROM_STREAM branch of dynamicMethod. The encoded size is
 * computed once and cached in the inherited memoizedSerializedSize.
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
 * The coin packs on sale.
 */
public final class ProductList extends GeneratedMessageLite<ProductList, ProductList.Builder> {
   /**
    * This is the shared empty message. The static block freezes its list, so any add on a copy of
    * it must first take a mutable copy.
    */
   private static final ProductList DEFAULT_INSTANCE = new ProductList();
   private static volatile Parser<ProductList> PARSER;
   private Internal.ProtobufList<Product> product_ = emptyProtobufList();

   private ProductList() {
   }

   public List<Product> getProductList() {
      return this.product_;
   }

   /**
    * Rejects null with NullPointerException. The list may be the frozen shared empty list or a
    * frozen parsed one, so it is copied before the first add.
    */
   private void addProduct(Product value) {
      if (value == null) {
         throw new NullPointerException();
      }
      if (!this.product_.isModifiable()) {
         this.product_ = mutableCopy(this.product_);
      }
      this.product_.add(value);
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Each element is written as its own length-delimited field 1 entry, in list order. An empty
      // list writes nothing.
      for (int i = 0; i < this.product_.size(); ++i) {
         output.writeMessage(1, this.product_.get(i));
      }
   }

   @Override
   public int getSerializedSize() {
      // A value of -1 means the size is not computed yet. Each element adds a one-byte tag, its
      // length as a varint and its own size, so a 20-byte product counts 1 + 1 + 20 = 22.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      for (int i = 0; i < this.product_.size(); ++i) {
         size += CodedOutputStream.computeMessageSize(1, this.product_.get(i));
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static ProductList parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new ProductList();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         // Freezes the list, so any later add must go through mutableCopy.
         this.product_.makeImmutable();
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         ProductList other = (ProductList) arg1;
         // Lets the library's visitor combine this list with the other message's list, as when two
         // messages are merged.
         this.product_ = visitor.visitList(this.product_, other.product_);
         return this;
      }
      case MERGE_FROM_STREAM: {
         CodedInputStream input = (CodedInputStream) arg0;
         ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
         try {
            boolean done = false;
            while (!done) {
               // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited Product, and
               // tag 0 means end of input. Any other tag is skipped, so unknown fields do not stop
               // parsing unless skipField reports an end-group.
               int tag = input.readTag();
               switch (tag) {
               case 0:
                  done = true;
                  break;
               case 10:
                  if (!this.product_.isModifiable()) {
                     this.product_ = mutableCopy(this.product_);
                  }
                  this.product_.add(input.readMessage(Product.parser(), registry));
                  break;
               default:
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // A parse error is wrapped in RuntimeException with the partly filled message
            // attached. A plain IOException is first turned into InvalidProtocolBufferException,
            // so callers always see that one type inside.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // After a successful parse, control falls into this case. The returned default is not the
         // parsed data, which stays in this instance.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // The parser is created at most once, under the class lock, and every caller then shares
         // it.
         if (PARSER == null) {
            synchronized (ProductList.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<ProductList>(DEFAULT_INSTANCE);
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

   public static ProductList getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<ProductList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ProductList, Builder> {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      /**
       * copyOnWrite gives the builder its own copy before the change, so neither the shared
       * default nor an already built message is altered.
       */
      public Builder addProduct(Product value) {
         copyOnWrite();
         instance.addProduct(value);
         return this;
      }
   }
}
