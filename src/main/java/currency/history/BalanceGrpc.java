/*
 * Client bindings for a gRPC service with two unary calls, GetBalance and GetLimitedBalances. Each
 * call's MethodDescriptor is built once, on first use, with protobuf lite marshallers made from
 * the request and response default instances, then cached in a volatile field. BalanceBlockingStub
 * sends a call over a Channel and blocks the calling thread until the single response or an error
 * arrives.
 */
package currency.history;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * Client-side gRPC bindings for the coin balance service.
 */
public final class BalanceGrpc {
   /**
    * The prefix of each full method name, "service/method", as in SERVICE_NAME + "/GetBalance".
    * The server must register the same names.
    */
   public static final String SERVICE_NAME = "valencia.currency.protobuf.Balance";

   private static volatile MethodDescriptor<BalanceRequest, Balance> getBalanceMethod;

   private static volatile MethodDescriptor<IntValueWrapper, LimitedBalances> getLimitedBalancesMethod;

   private BalanceGrpc() {
   }

   public static MethodDescriptor<BalanceRequest, Balance> getGetBalanceMethod() {
      // Double-checked locking reads the volatile field once and takes the class lock only when it
      // is null, then checks again, so two threads never publish different descriptors.
      MethodDescriptor<BalanceRequest, Balance> descriptor = getBalanceMethod;
      if (descriptor == null) {
         synchronized (BalanceGrpc.class) {
            descriptor = getBalanceMethod;
            if (descriptor == null) {
               // UNARY means one request message and one response message. The marshallers
               // serialize and parse with the lite runtime, using the default instances as type
               // templates.
               descriptor = MethodDescriptor.<BalanceRequest, Balance>newBuilder()
                     .setType(MethodDescriptor.MethodType.UNARY)
                     .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetBalance"))
                     .setRequestMarshaller(ProtoLiteUtils.marshaller(BalanceRequest.getDefaultInstance()))
                     .setResponseMarshaller(ProtoLiteUtils.marshaller(Balance.getDefaultInstance()))
                     .build();
               getBalanceMethod = descriptor;
            }
         }
      }
      return descriptor;
   }

   public static MethodDescriptor<IntValueWrapper, LimitedBalances> getGetLimitedBalancesMethod() {
      // Same lazy, locked construction as getGetBalanceMethod, for the second call.
      MethodDescriptor<IntValueWrapper, LimitedBalances> descriptor = getLimitedBalancesMethod;
      if (descriptor == null) {
         synchronized (BalanceGrpc.class) {
            descriptor = getLimitedBalancesMethod;
            if (descriptor == null) {
               descriptor = MethodDescriptor.<IntValueWrapper, LimitedBalances>newBuilder()
                     .setType(MethodDescriptor.MethodType.UNARY)
                     .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetLimitedBalances"))
                     .setRequestMarshaller(ProtoLiteUtils.marshaller(IntValueWrapper.getDefaultInstance()))
                     .setResponseMarshaller(ProtoLiteUtils.marshaller(LimitedBalances.getDefaultInstance()))
                     .build();
               getLimitedBalancesMethod = descriptor;
            }
         }
      }
      return descriptor;
   }

   /**
    * The stub holds only the channel and call options. AbstractStub methods such as
    * withDeadlineAfter return a new stub through build.
    */
   public static BalanceBlockingStub newBlockingStub(Channel channel) {
      return new BalanceBlockingStub(channel);
   }

   public static final class BalanceBlockingStub extends AbstractStub<BalanceBlockingStub> {
      private BalanceBlockingStub(Channel channel) {
         super(channel);
      }

      private BalanceBlockingStub(Channel channel, CallOptions callOptions) {
         super(channel, callOptions);
      }

      @Override
      protected BalanceBlockingStub build(Channel channel, CallOptions callOptions) {
         // Called by AbstractStub whenever call options change, so the new stub keeps the same
         // channel.
         return new BalanceBlockingStub(channel, callOptions);
      }

      public Balance getBalance(BalanceRequest request) {
         // Blocks until the server answers. Failures surface as an unchecked
         // StatusRuntimeException.
         return ClientCalls.blockingUnaryCall(getChannel(), getGetBalanceMethod(), getCallOptions(), request);
      }

      public LimitedBalances getLimitedBalances(IntValueWrapper request) {
         // Takes the same blocking path, channel and call options as getBalance.
         return ClientCalls.blockingUnaryCall(getChannel(), getGetLimitedBalancesMethod(), getCallOptions(), request);
      }
   }
}
