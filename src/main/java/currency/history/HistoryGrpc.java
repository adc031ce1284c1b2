/*
 * gRPC client stub for one unary call, FindHistory, which sends a ModeLimits request and returns a
 * HistoryPage. getFindHistoryMethod builds the method descriptor once, with lite-protobuf
 * marshallers based on each message's default instance. BlockingStub.findHistory then passes that
 * descriptor, together with the stub's channel and call options, to a blocking call.
 */
package currency.history;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

public final class HistoryGrpc {
   private static volatile MethodDescriptor<ModeLimits, HistoryPage> methodDescriptor;

   private HistoryGrpc() {
   }

   public static MethodDescriptor<ModeLimits, HistoryPage> getFindHistoryMethod() {
      // Double-checked creation: the volatile field is read into a local once and rechecked inside
      // the lock, so only one descriptor is ever stored.
      MethodDescriptor<ModeLimits, HistoryPage> descriptor = methodDescriptor;
      if(descriptor == null) {
         synchronized(HistoryGrpc.class) {
            descriptor = methodDescriptor;
            if(descriptor == null) {
               descriptor = MethodDescriptor.<ModeLimits, HistoryPage>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("valencia.currency.protobuf.History", "FindHistory")).setSampledToLocalTracing(true).setRequestMarshaller(ProtoLiteUtils.marshaller(ModeLimits.defaultInstance())).setResponseMarshaller(ProtoLiteUtils.marshaller(HistoryPage.defaultInstance())).build();
               methodDescriptor = descriptor;
            }
         }
      }

      return descriptor;
   }

   public static HistoryGrpc.BlockingStub newBlockingStub(Channel channel) {
      return new HistoryGrpc.BlockingStub(channel);
   }

   public static final class BlockingStub extends AbstractStub<HistoryGrpc.BlockingStub> {
      private BlockingStub(Channel channel) {
         super(channel);
      }

      private BlockingStub(Channel channel, CallOptions callOptions) {
         super(channel, callOptions);
      }

      @Override
      protected HistoryGrpc.BlockingStub build(Channel channel, CallOptions callOptions) {
         return new HistoryGrpc.BlockingStub(channel, callOptions);
      }

      public HistoryPage findHistory(ModeLimits request) {
         return ClientCalls.blockingUnaryCall(this.getChannel(), HistoryGrpc.getFindHistoryMethod(), this.getCallOptions(), request);
      }
   }
}
