// Shared by the gRPC and comment stand-ins (stubs/rpcserver): protobuf messages read and written by field number, and access tokens checked through the HTTP API stand-in.
package rpcserver

import com.google.gson.JsonParser
import com.google.protobuf.ByteString
import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import io.grpc.MethodDescriptor
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** A received message: the values of each field number (Long for varints, ByteArray for length-delimited fields). */
class Fields(bytes: ByteArray) {
    private val values = HashMap<Int, MutableList<Any>>()

    init {
        val input = CodedInputStream.newInstance(bytes)
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            when (tag and 7) {
                0 -> values.getOrPut(tag ushr 3) { ArrayList() }.add(input.readInt64())
                2 -> values.getOrPut(tag ushr 3) { ArrayList() }.add(input.readBytes().toByteArray())
                else -> input.skipField(tag)
            }
        }
    }

    fun int(n: Int): Int = (values[n]?.last() as? Long)?.toInt() ?: 0
    fun str(n: Int): String = (values[n]?.last() as? ByteArray)?.toString(Charsets.UTF_8) ?: ""
    fun msg(n: Int): Fields? = (values[n]?.last() as? ByteArray)?.let { Fields(it) }
    fun msgs(n: Int): List<Fields> = values[n]?.map { Fields(it as ByteArray) } ?: emptyList()
}

/** A message to send; zero, empty and null fields are left out, as proto3 does. */
class Msg {
    private val out = ByteArrayOutputStream()
    private val coded = CodedOutputStream.newInstance(out)

    fun int(n: Int, v: Long) = apply { if (v != 0L) coded.writeInt64(n, v) }
    fun int(n: Int, v: Int) = int(n, v.toLong())
    fun bool(n: Int, v: Boolean) = apply { if (v) coded.writeBool(n, true) }
    fun str(n: Int, v: String?) = apply { if (!v.isNullOrEmpty()) coded.writeString(n, v) }
    fun msg(n: Int, m: Msg?) = apply { if (m != null) coded.writeBytes(n, ByteString.copyFrom(m.bytes())) }

    fun bytes(): ByteArray {
        coded.flush()
        return out.toByteArray()
    }

    companion object {
        /** google.protobuf.Timestamp / Int32Value / StringValue: the value in field 1. */
        fun timestamp(epochSeconds: Long) = Msg().int(1, epochSeconds)
        fun wrapped(v: Int) = Msg().int(1, v)
        fun wrapped(v: String?) = v?.let { Msg().str(1, it) }
    }
}

/** Messages pass through as bytes; [Fields] and [Msg] read and write them. */
object Raw : MethodDescriptor.Marshaller<ByteArray> {
    override fun stream(value: ByteArray): InputStream = ByteArrayInputStream(value)
    override fun parse(stream: InputStream): ByteArray = stream.readBytes()

    fun method(service: String, name: String, type: MethodDescriptor.MethodType): MethodDescriptor<ByteArray, ByteArray> =
            MethodDescriptor.newBuilder(Raw, Raw).setType(type).setFullMethodName(MethodDescriptor.generateFullMethodName(service, name)).build()
}

/**
 * Resolves an access token to its user through the API stand-in's users/me, as a backend checks the
 * tokens its sign-in service issued; [apiBase] is the API stand-in's base URL (by default the
 * setting ApiServer.pointApp sets). Unknown or missing tokens give null.
 */
class TokenUsers(private val apiBase: () -> String? = { System.getProperty("valencia.server.web.example") }) {
    class User(val id: String, val displayName: String?)

    fun user(token: String?): User? {
        val base = apiBase()
        if (token.isNullOrEmpty() || base == null) return null
        val connection = URL("${base.trimEnd('/')}/api/v1/users/me").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        try {
            if (connection.responseCode != 200) return null
            val data = JsonParser().parse(connection.inputStream.reader().readText()).asJsonObject.getAsJsonObject("data")
            return User(data.get("id").asString, data.get("displayName")?.takeIf { !it.isJsonNull }?.asString)
        } finally {
            connection.disconnect()
        }
    }
}
