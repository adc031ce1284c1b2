/*
 * Reads ranking entries from Plasma using plain id strings rather than Program objects. One
 * request fetches a program's announce project and another fetches a project's event ranking, and
 * each response's data is parsed as JSON with the injected Gson.
 */
package jp.co.cyberagent.valencia.data.repository

import com.google.gson.Gson
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.EventRanking
import jp.co.cyberagent.valencia.data.model.ProgramAnnounceProject
import plasma.proto.PlasmaKey
import plasma.proto.PlasmaRequest
import plasma.proto.PlasmaResponse

class RankingClient(private val plasma: PlasmaClient, private val gson: Gson) {

    /**
     * For programId p1 the key is program:p1:announce_project:replace.
     */
    fun fetchAnnounceProject(programId: String, onTimeout: (() -> Unit)? = null) = plasma.request(PlasmaRequest.newBuilder().addKey(PlasmaKey.newBuilder()
            .setKey("program:$programId:announce_project:replace").build()).build(), onTimeout = onTimeout)
            .map { it.data.let { d -> gson.fromJson<ProgramAnnounceProject>(d, ProgramAnnounceProject::class.java) } }

    /**
     * For projectId x9 the key is project:x9:event_ranking:update, and each response goes through
     * parseEventRanking.
     */
    fun fetchEventRanking(projectId: String, onTimeout: (() -> Unit)? = null): Observable<EventRanking> = plasma.request(
            PlasmaRequest.newBuilder().addKey(PlasmaKey.newBuilder().setKey("project:$projectId:event_ranking:update").build()).build(), onTimeout = onTimeout)
            .map { it.parseEventRanking() }

    private fun PlasmaResponse.parseEventRanking() = gson.fromJson<EventRanking>(data, EventRanking::class.java)
}
