/*
 * Reads and deletes a program's topic comment through Plasma, using keys of the form
 * program:<id>:topic_comment:<action>. Unlike the other clients, it creates its own Gson instead
 * of receiving one.
 */
package jp.co.cyberagent.valencia.data.repository

import com.google.gson.Gson
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.TopicComment
import plasma.proto.PlasmaKey
import plasma.proto.PlasmaRequest

class TopicCommentClient(private val plasma: PlasmaClient) {

    private val gson = Gson()

    fun fetchShow(program: Program, onTimeout: (() -> Unit)?) =
            plasma.request(PlasmaRequest.newBuilder().addKey(buildPath(program, "show")).build(), onTimeout = onTimeout)
                    .map { it.data.let { d -> gson.fromJson<TopicComment>(d, TopicComment::class.java) } }

    /**
     * Passes no onTimeout and returns the unparsed response stream.
     */
    fun deleteComment(program: Program) = plasma.request(PlasmaRequest.newBuilder().addKey(
            buildPath(program, "delete")).build())

    private fun buildPath(program: Program, key: String) = PlasmaKey.newBuilder().setKey("program:${program.id}:topic_comment:$key").build()
}
