/*
 * Declares the client side of one unary call, Purchase, which sends a NamedStringValues and
 * returns a PurchaseResult. The method descriptor is built on first use and cached in a volatile
 * static field. The blocking stub looks it up on each call, so only a Channel is needed to make a
 * stub.
 */
package currency.history;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client-side gRPC bindings for redeeming a store purchase.
 */
public final class PurchaseGrpc {
   public static final String SERVICE_NAME = "valencia.currency.protobuf.Purchase";

   private static volatile MethodDescriptor<NamedStringValues, PurchaseResult> purchaseMethod;

   private PurchaseGrpc() {
   }

   public static MethodDescriptor<NamedStringValues, PurchaseResult> getPurchaseMethod() {
      // The single volatile read covers the common path. The re-check inside the lock makes sure
      // the descriptor is built at most once, even when two threads both saw null.
      MethodDescriptor<NamedStringValues, PurchaseResult> descriptor = purchaseMethod;
      if (descriptor == null) {
         synchronized (PurchaseGrpc.class) {
            descriptor = purchaseMethod;
            if (descriptor == null) {
               descriptor = MethodDescriptor.<NamedStringValues, PurchaseResult>newBuilder()
                     .setType(MethodDescriptor.MethodType.UNARY)
                     .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "Purchase"))
                     .setRequestMarshaller(ProtoLiteUtils.marshaller(NamedStringValues.getDefaultInstance()))
                     .setResponseMarshaller(ProtoLiteUtils.marshaller(PurchaseResult.getDefaultInstance()))
                     .build();
               purchaseMethod = descriptor;
            }
         }
      }
      return descriptor;
   }

   public static PurchaseBlockingStub newBlockingStub(Channel channel) {
      return new PurchaseBlockingStub(channel);
   }

   public static final class PurchaseBlockingStub extends AbstractStub<PurchaseBlockingStub> {
      private PurchaseBlockingStub(Channel channel) {
         super(channel);
      }

      private PurchaseBlockingStub(Channel channel, CallOptions callOptions) {
         super(channel, callOptions);
      }

      @Override
      protected PurchaseBlockingStub build(Channel channel, CallOptions callOptions) {
         return new PurchaseBlockingStub(channel, callOptions);
      }

      public PurchaseResult purchase(NamedStringValues request) {
         // Blocks until the server replies. A failed call is raised as a gRPC runtime exception
         // instead of returning null.
         return ClientCalls.blockingUnaryCall(getChannel(), getPurchaseMethod(), getCallOptions(), request);
      }
   }
}
