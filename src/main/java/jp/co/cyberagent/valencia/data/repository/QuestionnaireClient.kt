/*
 * Fetches a program's questionnaire data from Plasma. Each public method sends a one-key request
 * for program:<id>:questionnaire:<stage> and maps every response's data string to a Questionnaire
 * with the injected Gson. The three methods differ only in the stage suffix (start,
 * start_displaying_result or end) and in whether onTimeout has a default.
 */
package jp.co.cyberagent.valencia.data.repository

import com.google.gson.Gson
import io.reactivex.Observable
import jp.co.cyberagent.valencia.data.api.PlasmaClient
import jp.co.cyberagent.valencia.data.model.Program
import jp.co.cyberagent.valencia.data.model.Questionnaire
import plasma.proto.PlasmaKey
import plasma.proto.PlasmaRequest
import plasma.proto.PlasmaResponse

class QuestionnaireClient(private val plasma: PlasmaClient, private val gson: Gson) {

    /**
     * onTimeout has no default here, so callers must pass it, even if only as null.
     */
    fun fetchStartQuestionnaire(program: Program, onTimeout: (() -> Unit)?) =
            plasma.request(PlasmaRequest.newBuilder().addKey(buildPath(program, "start")).build(), onTimeout = onTimeout)
                    .mapToQuestionnaire()

    fun fetchStartDisplayingResult(program: Program, onTimeout: (() -> Unit)? = null) =
            plasma.request(PlasmaRequest.newBuilder().addKey(buildPath(program, "start_displaying_result")).build(), onTimeout = onTimeout)
                    .mapToQuestionnaire()

    fun fetchEndQuestionnaire(program: Program, onTimeout: (() -> Unit)? = null) =
            plasma.request(PlasmaRequest.newBuilder().addKey(buildPath(program, "end")).build(), onTimeout = onTimeout)
                    .mapToQuestionnaire()

    /**
     * For program id p1 and key end this yields program:p1:questionnaire:end.
     */
    private fun buildPath(program: Program, key: String) = PlasmaKey.newBuilder().setKey("program:${program.id}:questionnaire:$key").build()

    private fun Observable<PlasmaResponse>.mapToQuestionnaire() =
            map { it.data.let { d -> gson.fromJson<Questionnaire>(d, Questionnaire::class.java) } }
}
