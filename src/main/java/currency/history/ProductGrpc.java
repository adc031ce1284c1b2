/*
 * Declares the client side of a single unary call, ListProducts, which sends a HistoryFilter and
 * returns a ProductList. getListProductsMethod builds the method descriptor on first use and
 * caches it in a volatile static field. The blocking stub looks the descriptor up on every call,
 * so a caller only needs a Channel to make a stub.
 */
package currency.history;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client-side gRPC bindings for listing coin packs.
 */
public final class ProductGrpc {
   public static final String SERVICE_NAME = "valencia.currency.protobuf.Product";

   /**
    * Stays null until the first getListProductsMethod call. It is volatile so that a thread seeing
    * it non-null also sees the fully built descriptor.
    */
   private static volatile MethodDescriptor<HistoryFilter, ProductList> listProductsMethod;

   private ProductGrpc() {
   }

   public static MethodDescriptor<HistoryFilter, ProductList> getListProductsMethod() {
      // The field is read once into a local, so the common path costs one volatile read. The
      // second check under the lock stops two threads that both saw null from each building a
      // descriptor.
      MethodDescriptor<HistoryFilter, ProductList> descriptor = listProductsMethod;
      if (descriptor == null) {
         synchronized (ProductGrpc.class) {
            descriptor = listProductsMethod;
            if (descriptor == null) {
               descriptor = MethodDescriptor.<HistoryFilter, ProductList>newBuilder()
                     .setType(MethodDescriptor.MethodType.UNARY)
                     .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "ListProducts"))
                     .setRequestMarshaller(ProtoLiteUtils.marshaller(HistoryFilter.defaultInstance()))
                     .setResponseMarshaller(ProtoLiteUtils.marshaller(ProductList.getDefaultInstance()))
                     .build();
               listProductsMethod = descriptor;
            }
         }
      }
      return descriptor;
   }

   public static ProductBlockingStub newBlockingStub(Channel channel) {
      return new ProductBlockingStub(channel);
   }

   public static final class ProductBlockingStub extends AbstractStub<ProductBlockingStub> {
      private ProductBlockingStub(Channel channel) {
         super(channel);
      }

      private ProductBlockingStub(Channel channel, CallOptions callOptions) {
         super(channel, callOptions);
      }

      @Override
      protected ProductBlockingStub build(Channel channel, CallOptions callOptions) {
         return new ProductBlockingStub(channel, callOptions);
      }

      public ProductList listProducts(HistoryFilter request) {
         // Blocks the calling thread until the server answers. A failed call surfaces as a gRPC
         // runtime exception, not as a null result.
         return ClientCalls.blockingUnaryCall(getChannel(), getListProductsMethod(), getCallOptions(), request);
      }
   }
}
