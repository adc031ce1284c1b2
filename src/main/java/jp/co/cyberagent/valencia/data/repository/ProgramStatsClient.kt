/*
 * Builds Plasma requests with keys of the form program:<id>:<name> and returns PlasmaClient's
 * response Observable. The stats fetch also parses each response's data as Stats JSON with the
 * injected Gson, while the flag fetch returns the raw responses.
 */
package jp.co.cyberagent.valencia.data.repository

import com.google.gson.Gson
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Stats
import plasma.proto.PlasmaKey
import plasma.proto.PlasmaRequest

class ProgramStatsClient(private val plasma: PlasmaClient, private val gson: Gson) {

    /**
     * One request carries all five flag keys; for program id p1 they run from program:p1:onair to
     * program:p1:is_low_latency_forbidden.
     */
    fun fetchProgramFlags(program: Program, onTimeout: (() -> Unit)? = null) = fetchParts(program,
            arrayOf("onair", "archive", "is_pause", "is_live_free_trial", "is_low_latency_forbidden"), onTimeout)

    fun fetchProgramStats(program: Program, onTimeout: (() -> Unit)? = null) = plasma.request(PlasmaRequest.newBuilder().addKey(PlasmaKey.newBuilder()
            .setKey("program:${program.id}:stats").build()).build(), onTimeout = onTimeout)
            .map { it.data.let { d -> gson.fromJson<Stats>(d, Stats::class.java) } }

    /**
     * Each part key becomes its own PlasmaKey in the same request, in array order.
     */
    private fun fetchParts(program: Program, partKeys: Array<String>, onTimeout: (() -> Unit)?) =
            plasma.request(PlasmaRequest.newBuilder().apply {
                partKeys.map { buildPath(program, it) }.forEach { addKey(it) }
            }.build(), onTimeout = onTimeout)

    private fun buildPath(program: Program, key: String) = PlasmaKey.newBuilder().setKey("program:${program.id}:$key").build()
}
