/*
 * Describes one product record of four int32 fields and two strings, and converts it to and from
 * the wire format. All six fields follow proto3 rules: zero ints and empty strings are left out
 * when writing, so they read back the same as never set. Values are set only through the Builder,
 * which copies before each change; parsing fills a fresh instance through MERGE_FROM_STREAM, where
 * a repeated tag keeps the last value.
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
 * A coin pack on sale.
 */
public final class Product extends GeneratedMessageLite<Product, Product.Builder> {
   private static final Product DEFAULT_INSTANCE = new Product();
   private static volatile Parser<Product> PARSER;
   private int id_;
   /**
    * Never null: the private setter rejects null, and parsing assigns only strings read from the
    * input.
    */
   private String productCode_ = "";
   private int price_;
   private int bonus_;
   private int quantity_;
   /**
    * Field 6, under the same empty-means-absent rule as productCode_.
    */
   private String descriotion_ = "";

   private Product() {
   }

   public int getId() {
      return this.id_;
   }

   public String getProductCode() {
      return this.productCode_;
   }

   public int getPrice() {
      return this.price_;
   }

   public int getBonus() {
      return this.bonus_;
   }

   public int getQuantity() {
      return this.quantity_;
   }

   public String getDescriotion() {
      return this.descriotion_;
   }

   private void setId(int value) {
      this.id_ = value;
   }

   /**
    * Rejects null, so the empty string is the only way to keep the code out of the output.
    */
   private void setProductCode(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.productCode_ = value;
   }

   private void setPrice(int value) {
      this.price_ = value;
   }

   private void setBonus(int value) {
      this.bonus_ = value;
   }

   private void setQuantity(int value) {
      this.quantity_ = value;
   }

   private void setDescriotion(String value) {
      if (value == null) {
         throw new NullPointerException();
      }
      this.descriotion_ = value;
   }

   @Override
   public void writeTo(CodedOutputStream output) throws IOException {
      // Tags in write order are 8, 18, 24, 32, 40 and 50, each the field number times 8 plus wire
      // type 0 for ints or 2 for strings; MERGE_FROM_STREAM must switch on the same values.
      if (this.id_ != 0) {
         output.writeInt32(1, this.id_);
      }
      if (!this.productCode_.isEmpty()) {
         output.writeString(2, this.productCode_);
      }
      if (this.price_ != 0) {
         output.writeInt32(3, this.price_);
      }
      if (this.bonus_ != 0) {
         output.writeInt32(4, this.bonus_);
      }
      if (this.quantity_ != 0) {
         output.writeInt32(5, this.quantity_);
      }
      if (!this.descriotion_.isEmpty()) {
         output.writeString(6, this.descriotion_);
      }
   }

   @Override
   public int getSerializedSize() {
      // -1 means not yet computed; after that the cached total is returned.
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      }
      size = 0;
      if (this.id_ != 0) {
         size += CodedOutputStream.computeInt32Size(1, this.id_);
      }
      if (!this.productCode_.isEmpty()) {
         // A string costs tag + length varint + UTF-8 bytes: code "abc" is 1 + 1 + 3 = 5 bytes.
         size += CodedOutputStream.computeStringSize(2, this.productCode_);
      }
      if (this.price_ != 0) {
         // A negative price is sign-extended on the wire and costs 1 + 10 = 11 bytes; 150 costs 1
         // + 2 = 3.
         size += CodedOutputStream.computeInt32Size(3, this.price_);
      }
      if (this.bonus_ != 0) {
         size += CodedOutputStream.computeInt32Size(4, this.bonus_);
      }
      if (this.quantity_ != 0) {
         size += CodedOutputStream.computeInt32Size(5, this.quantity_);
      }
      if (!this.descriotion_.isEmpty()) {
         size += CodedOutputStream.computeStringSize(6, this.descriotion_);
      }
      this.memoizedSerializedSize = size;
      return size;
   }

   public static Product parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new Product();
      case IS_INITIALIZED:
         return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE:
         return null;
      case NEW_BUILDER:
         return new Builder();
      case VISIT: {
         Visitor visitor = (Visitor) arg0;
         Product other = (Product) arg1;
         // Each pair goes to the visitor with a flag for non-zero or non-empty, so zero ints and
         // empty strings count as unset on either side.
         this.id_ = visitor.visitInt(this.id_ != 0, this.id_, other.id_ != 0, other.id_);
         this.productCode_ = visitor.visitString(!this.productCode_.isEmpty(), this.productCode_, !other.productCode_.isEmpty(), other.productCode_);
         this.price_ = visitor.visitInt(this.price_ != 0, this.price_, other.price_ != 0, other.price_);
         this.bonus_ = visitor.visitInt(this.bonus_ != 0, this.bonus_, other.bonus_ != 0, other.bonus_);
         this.quantity_ = visitor.visitInt(this.quantity_ != 0, this.quantity_, other.quantity_ != 0, other.quantity_);
         this.descriotion_ = visitor.visitString(!this.descriotion_.isEmpty(), this.descriotion_, !other.descriotion_.isEmpty(), other.descriotion_);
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
                  // If a tag repeats, the last value read wins.
                  this.id_ = input.readInt32();
                  break;
               case 18:
                  // Rejects invalid UTF-8 by throwing InvalidProtocolBufferException, which is
                  // wrapped below.
                  this.productCode_ = input.readStringRequireUtf8();
                  break;
               case 24:
                  this.price_ = input.readInt32();
                  break;
               case 32:
                  this.bonus_ = input.readInt32();
                  break;
               case 40:
                  this.quantity_ = input.readInt32();
                  break;
               case 50:
                  this.descriotion_ = input.readStringRequireUtf8();
                  break;
               default:
                  // Unknown fields are dropped; false from skipField, on an end-group tag, ends
                  // the loop.
                  if (!input.skipField(tag)) {
                     done = true;
                  }
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Wrapped together with the partial message, since dynamicMethod can't throw the
            // checked exception; parseFrom callers get it back unwrapped.
            throw new RuntimeException(e.setUnfinishedMessage(this));
         } catch (IOException e) {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
         }
      }
      // falls through
      case GET_DEFAULT_INSTANCE:
         // A finished merge falls through to here; the parsed fields are in this object, not in
         // the returned default.
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // The unlocked check avoids locking once the parser exists; the check inside the lock
         // keeps a second thread from building another.
         if (PARSER == null) {
            synchronized (Product.class) {
               if (PARSER == null) {
                  PARSER = new DefaultInstanceBasedParser<Product>(DEFAULT_INSTANCE);
               }
            }
         }
         return PARSER;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Freezes the shared default before builders or parsers touch it.
      DEFAULT_INSTANCE.makeImmutable();
   }

   public static Product getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<Product> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   public static final class Builder extends GeneratedMessageLite.Builder<Product, Builder> {
      /**
       * Starts on the shared default; the first setter call moves the builder to its own instance.
       */
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setId(int value) {
         // Runs before each change so that a message already returned by build() stays unchanged.
         copyOnWrite();
         instance.setId(value);
         return this;
      }

      public Builder setProductCode(String value) {
         copyOnWrite();
         instance.setProductCode(value);
         return this;
      }

      public Builder setPrice(int value) {
         copyOnWrite();
         instance.setPrice(value);
         return this;
      }

      public Builder setBonus(int value) {
         copyOnWrite();
         instance.setBonus(value);
         return this;
      }

      public Builder setQuantity(int value) {
         copyOnWrite();
         instance.setQuantity(value);
         return this;
      }

      public Builder setDescriotion(String value) {
         copyOnWrite();
         instance.setDescriotion(value);
         return this;
      }
   }
}
