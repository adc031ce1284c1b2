/*
 * Describes the StreamPlasma call of plasma.stream.StreamService and opens it over a gRPC channel.
 * getStreamPlasmaMethod builds the method descriptor once, with protobuf lite marshallers for
 * PlasmaRequest and PlasmaResponse. The stub's streamPlasma starts a bidirectional call with that
 * descriptor. The caller sends requests on the observer it gets back and receives updates on the
 * observer it passed in.
 */
package plasma.stream;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import plasma.proto.PlasmaRequest;
import plasma.proto.PlasmaResponse;

/**
 * Client-side gRPC bindings for the Plasma push stream.
 */
public final class StreamServiceGrpc {
   public static final String SERVICE_NAME = "plasma.stream.StreamService";

   private static volatile MethodDescriptor<PlasmaRequest, PlasmaResponse> streamPlasmaMethod;

   private StreamServiceGrpc() {
   }

   public static MethodDescriptor<PlasmaRequest, PlasmaResponse> getStreamPlasmaMethod() {
      // Reads the volatile field once into a local, then checks again under the class lock, so the
      // descriptor is built at most once and is fully built when other threads see it.
      MethodDescriptor<PlasmaRequest, PlasmaResponse> descriptor = streamPlasmaMethod;
      if (descriptor == null) {
         synchronized (StreamServiceGrpc.class) {
            descriptor = streamPlasmaMethod;
            if (descriptor == null) {
               descriptor = MethodDescriptor.<PlasmaRequest, PlasmaResponse>newBuilder()
                     .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                     .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamPlasma"))
                     .setRequestMarshaller(ProtoLiteUtils.marshaller(PlasmaRequest.getDefaultInstance()))
                     .setResponseMarshaller(ProtoLiteUtils.marshaller(PlasmaResponse.getDefaultInstance()))
                     .build();
               streamPlasmaMethod = descriptor;
            }
         }
      }
      return descriptor;
   }

   public static StreamServiceStub newStub(Channel channel) {
      return new StreamServiceStub(channel);
   }

   public static final class StreamServiceStub extends AbstractStub<StreamServiceStub> {
      private StreamServiceStub(Channel channel) {
         super(channel);
      }

      private StreamServiceStub(Channel channel, CallOptions callOptions) {
         super(channel, callOptions);
      }

      @Override
      protected StreamServiceStub build(Channel channel, CallOptions callOptions) {
         return new StreamServiceStub(channel, callOptions);
      }

      public StreamObserver<PlasmaRequest> streamPlasma(StreamObserver<PlasmaResponse> responseObserver) {
         // Starts the call at once. The returned observer sends PlasmaRequest messages, and
         // updates, errors and completion from the server arrive on responseObserver.
         return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(getStreamPlasmaMethod(), getCallOptions()), responseObserver);
      }
   }
}
