/*
 * Fetches a project's cheer action through the Plasma client and parses each response's data with
 * Gson into a CheerAction.
 */
package jp.co.cyberagent.valencia.data.repository

import com.google.gson.Gson
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.CheerAction
import plasma.proto.PlasmaKey
import plasma.proto.PlasmaRequest

class CheerRepository(
    private val plasma: PlasmaClient,
    private val gson: Gson
) {
    fun fetchCheerAction(projectId: String, onError: (() -> Unit)? = null): Observable<CheerAction> {
        // For project "p1" the requested key is "project:p1:cheer".
        val request: PlasmaRequest = PlasmaRequest.newBuilder()
            .addKey(PlasmaKey.newBuilder().setKey("project:$projectId:cheer").build())
            .build()

        // onError is handed to the client only as its timeout callback.
        return plasma.request(request, onTimeout = onError).map {
            gson.fromJson(it.data, CheerAction::class.java)
        }
    }
}
