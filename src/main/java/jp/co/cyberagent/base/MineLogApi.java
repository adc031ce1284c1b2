/*
 * Builds calls that post mine logs as a JSON array to the log server. It uses the production base
 * URL when the environment is PRODUCT and the staging one for any other environment. Both post
 * methods use the path tr followed by a mine ID, and both map failures to MineFailureResponse.
 */
package jp.co.cyberagent.base;

import java.util.List;

import jp.co.cyberagent.base.api.ApiCall;
import jp.co.cyberagent.base.dto.MineFailureResponse;
import jp.co.cyberagent.base.dto.mine.AbstractMineLog;
import jp.co.cyberagent.base.util.JsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A REST client for Mine log server.
 */
class MineLogApi extends BaseApi {
    private static final String TAG = "p";

    @Override
    protected String domainIdentifier() {
        return "log.example";
    }

    @Override
    protected String baseUrl(Base.Environment environment) {
        if (environment == Base.Environment.PRODUCT) {
            return "https://log.example";
        }
        return "https://stg.log.example";
    }

    /**
     * Posts the action log to mine log server.
     *
     * @param logs Post log objects
     * @param <T>  Object inherited {@link AbstractMineLog} class
     * @return     {@link ApiCall}
     */
    public <T extends AbstractMineLog> ApiCall<Void, MineFailureResponse> postMineLogs(
            List<T> logs) {
        // The mine ID comes from the first log only, so logs must not be empty, and the whole
        // batch is sent under that one ID.
        return newCall(
                newRequest(newUri("tr").appendPath(logs.get(0).mine_id).toString()).post(toJsonBody(logs)),
                Void.class,
                MineFailureResponse.class
        );
    }

    public <T> ApiCall<Void, MineFailureResponse> postMineLogsById(
            String mineId, List<T> logs) {
        return newCall(
                newRequest(newUri("tr").appendPath(mineId).toString()).post(toJsonBody(logs)),
                Void.class,
                MineFailureResponse.class
        );
    }

    /**
     * Serializes the value with JsonUtil and sends it with a UTF-8 JSON media type.
     */
    private RequestBody toJsonBody(Object value) {
        return RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"),
                JsonUtil.toJson(value)
        );
    }

}
