/*
 * Base class for log-service APIs: it picks the production or staging endpoint by environment and
 * serializes a ParrotApiBody to a UTF-8 JSON request body. It also signs the same JSON with
 * HMAC-SHA256, keyed by device ID followed by token. The header-name constants are for subclasses
 * to attach the application ID, device ID and signature.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.dto.Loggable;
import jp.co.cyberagent.base.dto.ParrotApiBody;
import jp.co.cyberagent.base.dto.ParrotDevice;
import jp.co.cyberagent.base.util.BLog;
import jp.co.cyberagent.base.util.JsonUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ParrotAbstractApi extends BaseApi {

    protected static final String HEADER_APP_ID = "x-parrot-application-id";
    protected static final String HEADER_DEVICE_ID = "x-parrot-device-id";
    protected static final String HEADER_SIGNATURE = "x-parrot-signature";
    private static final String TAG = "ParrotAbstractApi";

    @Override
    protected String baseUrl(Base.Environment env) {
        // Only PRODUCT maps to the production host; every other environment goes to staging.
        if (env == Base.Environment.PRODUCT) {
            return "https://log.service.example/api/v1/";
        }
        return "https://staging.log.service.example/api/v1/";
    }

    @Override
    protected String domainIdentifier() {
        return "log.service.example";
    }

    protected RequestBody newBody(ParrotApiBody<?> item) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtil.toJson(item));
    }

    protected String provideSignature(ParrotDevice device, ParrotApiBody<? extends Loggable> body) {
        // The key is the plain concatenation of ID and token, so a verifier must join them the
        // same way and hash byte-identical JSON to get a match.
        String key = device.id + device.token;
        String value = JsonUtil.toJson(body);
        final String hashedSignature = Util.hmacSHA256hash(key, value);
        BLog.v(TAG, "hashedSignature: %s", hashedSignature);
        return hashedSignature;
    }

    /**
     * Same hashing as the overload above, but the parts are passed separately and the result is
     * not logged.
     */
    protected String provideSignature(String deviceId, String token, ParrotApiBody<? extends Loggable> body) {
        String key = deviceId + token;
        String value = JsonUtil.toJson(body);
        return Util.hmacSHA256hash(key, value);
    }

}
