/*
 * Maps each request body type to one endpoint path through overloads of call, so the body's
 * declared type picks both the path and the expected success type. Every overload goes through
 * post, which builds a POST request carrying the body and the app id header. post adds the device
 * id and a signature of the body only when a device is given. What comes back is the ApiCall made
 * by the parent's newCall, typed with the success class and with ParrotFailureResponse for errors.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.api.ApiCall;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationApply;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationApply;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotApiBody;
import jp.co.cyberagent.base.dto.ParrotApplicationCheck;
import jp.co.cyberagent.base.dto.ParrotApplicationCreate;
import jp.co.cyberagent.base.dto.ParrotApplicationCreateResponse;
import jp.co.cyberagent.base.dto.ParrotApplicationReset;
import jp.co.cyberagent.base.dto.ParrotApplicationResetResponse;
import jp.co.cyberagent.base.dto.ParrotDevice;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectAdd;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectAddResponse;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectApply;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectApplyResponse;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectCheck;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectCreate;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectCreateResponse;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectRemove;
import jp.co.cyberagent.base.dto.ParrotDeviceConnectSwitch;
import jp.co.cyberagent.base.dto.ParrotDeviceRegister;
import jp.co.cyberagent.base.dto.ParrotDeviceUpdate;
import jp.co.cyberagent.base.dto.ParrotFailureResponse;
import jp.co.cyberagent.base.dto.ParrotGoogleMigrationApply;
import jp.co.cyberagent.base.dto.ParrotGoogleMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotGoogleMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotGooglePlayMigrationApply;
import jp.co.cyberagent.base.dto.ParrotGooglePlayMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotGooglePlayMigrationCheck;
import jp.co.cyberagent.base.dto.ParrotGooglePlayMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotGooglePlayMigrationRemove;
import jp.co.cyberagent.base.dto.ParrotLog;
import jp.co.cyberagent.base.dto.ParrotMigrationApply;
import jp.co.cyberagent.base.dto.ParrotMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotMigrationCreateResponse;
import jp.co.cyberagent.base.dto.ParrotRegisterResponse;
import jp.co.cyberagent.base.dto.ParrotSwitchConnectApplyResponse;
import jp.co.cyberagent.base.dto.ParrotUserMigrationApply;
import jp.co.cyberagent.base.dto.ParrotUserMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotUserMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotUserMigrationCreateResponse;

import okhttp3.Request;

/**
 * The Parrot device and user token API: every call posts its JSON body; calls made for a
 * registered device carry its id and the body's signature.
 */
class ParrotApi extends ParrotAbstractApi {

    /**
     * Registration is the only overload that passes no device, so its request carries just the app
     * id header and no signature.
     */
    ApiCall<ParrotRegisterResponse, ParrotFailureResponse> call(String appId, ParrotDeviceRegister body) {
        return post("device/register", appId, null, body, ParrotRegisterResponse.class);
    }

    /**
     * Overloads that return ApiCall<Void, ...> are for endpoints where only success or failure
     * matters. Void.class is passed as the success type.
     */
    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceUpdate body) {
        return post("device/update", appId, device, body, Void.class);
    }

    ApiCall<ParrotApplicationCreateResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotApplicationCreate body) {
        return post("application/create", appId, device, body, ParrotApplicationCreateResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotApplicationCheck body) {
        return post("application/check", appId, device, body, Void.class);
    }

    ApiCall<ParrotApplicationResetResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotApplicationReset body) {
        return post("application/reset", appId, device, body, ParrotApplicationResetResponse.class);
    }

    /**
     * The overload is chosen at compile time from the body's static type. A body held only as
     * ParrotApiBody matches no overload.
     */
    ApiCall<ParrotMigrationCreateResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotMigrationCreate body) {
        return post("migration/create", appId, device, body, ParrotMigrationCreateResponse.class);
    }

    ApiCall<ParrotMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotMigrationApply body) {
        return post("migration/apply", appId, device, body, ParrotMigrationApplyResponse.class);
    }

    ApiCall<ParrotUserMigrationCreateResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotUserMigrationCreate body) {
        return post("user_migration/create", appId, device, body, ParrotUserMigrationCreateResponse.class);
    }

    ApiCall<ParrotUserMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotUserMigrationApply body) {
        return post("user_migration/apply", appId, device, body, ParrotUserMigrationApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotAmebaMigrationCreate body) {
        return post("ameba_migration/create", appId, device, body, Void.class);
    }

    ApiCall<ParrotAmebaMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotAmebaMigrationApply body) {
        return post("ameba_migration/apply", appId, device, body, ParrotAmebaMigrationApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGoogleMigrationCreate body) {
        return post("google_migration/create", appId, device, body, Void.class);
    }

    ApiCall<ParrotGoogleMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGoogleMigrationApply body) {
        return post("google_migration/apply", appId, device, body, ParrotGoogleMigrationApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGooglePlayMigrationCreate body) {
        return post("google_play_migration/create", appId, device, body, Void.class);
    }

    ApiCall<ParrotGooglePlayMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGooglePlayMigrationApply body) {
        return post("google_play_migration/apply", appId, device, body, ParrotGooglePlayMigrationApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGooglePlayMigrationCheck body) {
        return post("google_play_migration/check", appId, device, body, Void.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotGooglePlayMigrationRemove body) {
        return post("google_play_migration/remove", appId, device, body, Void.class);
    }

    /**
     * These overloads take the device as an argument, but post checks it for null. A null device
     * here would send the request without the device id or signature headers.
     */
    ApiCall<ParrotDeviceConnectCreateResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectCreate body) {
        return post("device_connect/create", appId, device, body, ParrotDeviceConnectCreateResponse.class);
    }

    ApiCall<ParrotDeviceConnectAddResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectAdd body) {
        return post("device_connect/add", appId, device, body, ParrotDeviceConnectAddResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectCheck body) {
        return post("device_connect/check", appId, device, body, Void.class);
    }

    ApiCall<ParrotDeviceConnectApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectApply body) {
        return post("device_connect/apply", appId, device, body, ParrotDeviceConnectApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectRemove body) {
        return post("device_connect/remove", appId, device, body, Void.class);
    }

    ApiCall<ParrotSwitchConnectApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotDeviceConnectSwitch body) {
        return post("device_connect/switch", appId, device, body, ParrotSwitchConnectApplyResponse.class);
    }

    ApiCall<Void, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotAccountMigrationCreate body) {
        return post("account_migration/create", appId, device, body, Void.class);
    }

    ApiCall<ParrotAccountMigrationApplyResponse, ParrotFailureResponse> call(String appId, ParrotDevice device, ParrotAccountMigrationApply body) {
        return post("account_migration/apply", appId, device, body, ParrotAccountMigrationApplyResponse.class);
    }

    /**
     * Every body is a ParrotApiBody<ParrotLog>. The same object is serialized by newBody and
     * passed to provideSignature, so the signature is computed from the body being sent.
     */
    private <T> ApiCall<T, ParrotFailureResponse> post(String path, String appId, ParrotDevice device,
                                                       ParrotApiBody<ParrotLog> body, Class<T> successClass) {
        // newUri turns the path into the full address. The app id header is set on every request,
        // whether or not a device is given.
        Request.Builder request = newRequest(newUri(path).toString())
                .post(newBody(body))
                .header(HEADER_APP_ID, toHeaderValue(appId));
        // Both device headers depend on the same check. With a null device, neither the device id
        // nor the signature is sent, and provideSignature is not called.
        if (device != null) {
            request.header(HEADER_DEVICE_ID, toHeaderValue(device.id))
                    .header(HEADER_SIGNATURE, toHeaderValue(provideSignature(device, body)));
        }
        // successClass types a successful result, and a failure is typed as ParrotFailureResponse.
        return newCall(request, successClass, ParrotFailureResponse.class);
    }
}
