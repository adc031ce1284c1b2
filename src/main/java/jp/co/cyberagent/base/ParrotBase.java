/*
 * Registers this app install as a device with a remote API, keeps the user token tied to it, and
 * wraps each account-migration and device-connect request around those two values. onStart first
 * loads the device and then the token from the persister, since the token loader may need the
 * loaded device. It then registers the device if none is valid. Otherwise, if the stored
 * DeviceInfo differs and a token exists, it refreshes the token, updates the device on the server
 * and runs onStart again. Device and token live in static fields shared by every instance, and the
 * on* hooks assign them only after the persister saved them. Many requests first call
 * getFreshUserToken; several apply requests check only for a registered device and store the user
 * token the server returns; device-connect calls keep a migration key in AppVersionStore, saving
 * it on success and clearing it on certain error codes.
 */
package jp.co.cyberagent.base;

import android.content.Context;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;

import jp.co.cyberagent.base.api.ApiAsync;
import jp.co.cyberagent.base.api.ApiCallback;
import jp.co.cyberagent.base.api.ApiEndpoint;
import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.api.ApiFilter;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.async.AsyncFilter;
import jp.co.cyberagent.base.async.BiFilter;
import jp.co.cyberagent.base.async.Either;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationApply;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotAccountMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationApply;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotAmebaMigrationCreate;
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
import jp.co.cyberagent.base.dto.ParrotTokenResult;
import jp.co.cyberagent.base.dto.ParrotUserId;
import jp.co.cyberagent.base.dto.ParrotUserMigrationApply;
import jp.co.cyberagent.base.dto.ParrotUserMigrationApplyResponse;
import jp.co.cyberagent.base.dto.ParrotUserMigrationCreate;
import jp.co.cyberagent.base.dto.ParrotUserMigrationCreateResponse;
import jp.co.cyberagent.base.dto.ParrotUserToken;
import jp.co.cyberagent.base.dto.ParrotUserTokenValidatable;
import jp.co.cyberagent.base.plugin.ParrotInterface;
import jp.co.cyberagent.base.util.BLog;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as a plugin that callers reach through to(). Because the device and token fields are
 * static, a value loaded or saved through one instance is what every other instance in the process
 * sees.
 */
public class ParrotBase extends Plugin implements ParrotInterface {

    private static final String TAG = ParrotBase.class.getSimpleName();

    /**
     * Passed as the first argument of every API call through getAppId().
     */
    private final String mAppId;
    /**
     * Not final so setApi can replace the endpoint; setApi casts, so passing an endpoint that is
     * not a ParrotApi throws ClassCastException there.
     */
    private ParrotApi mApi;
    /**
     * Read from Base in onStart and sent as ad_id by createUserToken; it stays null if
     * createUserToken runs before onStart.
     */
    private String mAdId;
    /**
     * When true, loadDevice and loadUserToken first try the old-parrot migration path, but only
     * while AppVersionStore does not yet report the migration as done.
     */
    private final boolean mEnabledOldParrotMigration;
    /**
     * When true, onStart only loads stored values and resolves, without registering or updating
     * the device.
     */
    private boolean mSkipInitialCheckDevice;

    /**
     * Null until onStart loads a device or registerDevice stores one. A non-null value still
     * counts as registered only if isValid() holds.
     */
    private static ParrotDevice mDevice;
    /**
     * Null until onStart loads a token or one of the create, reset or apply calls stores one;
     * getUserToken and isUserTokenCreated read it.
     */
    private static ParrotUserToken mUserToken;
    /**
     * Reads and writes the device and token. It may be swapped by setPersister, and onStart calls
     * its onCreate before any load.
     */
    private ParrotPersister mPersister;

    /**
     * A null persister falls back to a ParrotFilePersister keyed by appId, so mPersister is never
     * null after construction.
     */
    protected ParrotBase(String appId, ParrotPersister persister, boolean enabledOldParrotMigration, boolean skipInitialCheckDevice) {
        mAppId = appId;
        mApi = new ParrotApi();
        mPersister = persister;
        mEnabledOldParrotMigration = enabledOldParrotMigration;
        if (mPersister == null) {
            mPersister = new ParrotFilePersister(appId);
        }
        mSkipInitialCheckDevice = skipInitialCheckDevice;
    }

    /**
     * Public factories always pass a null persister, which selects the file persister, and leave
     * the initial device check enabled.
     */
    public static ParrotBase create(String appId) {
        return create(appId, null, false, false);
    }

    public static ParrotBase create(String appId, boolean enabledOldParrotMigration) {
        return create(appId, null, enabledOldParrotMigration, false);
    }


    /**
     * Package-private overloads let callers in this package supply their own persister or skip the
     * initial device check; a null persister still falls back to the file persister.
     */
    static ParrotBase create(String appId, ParrotPersister persister, boolean enabledOldParrotMigration) {
        return new ParrotBase(appId, persister, enabledOldParrotMigration, false);
    }

    static ParrotBase create(String appId, ParrotPersister persister, boolean enabledOldParrotMigration, boolean skipInitialCheckDevice) {
        return new ParrotBase(appId, persister, enabledOldParrotMigration, skipInitialCheckDevice);
    }

    /**
     * Returns the instance held by the plugin registry for this class, not a new one.
     */
    public static ParrotBase to() {
        return Plugin.getPlugin(ParrotBase.class);
    }

    /**
     * Order matters here: the persister must be initialised before the loads, and the device must
     * be loaded before the token because the old-parrot token migration reads mDevice. An
     * IOException that escapes the loaders becomes a rejection with status 500 and code
     * io.exception, and registration is then not attempted.
     */
    @Override
    protected Async<Void, AsyncException> onStart(final Context context, final Base base) {
        mPersister.onCreate(context, base);
        mAdId = base.getAdvertisingId();
        try {
            mDevice = loadDevice();
            mUserToken = loadUserToken();
        } catch (IOException e) {
            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
        }

        // The version store is initialised on every start, including the second onStart that
        // updateDeviceIfNeeded triggers.
        AppVersionStore.getInstance(getContext()).init();

        // With the check enabled, a missing or invalid device is registered; only when nothing was
        // registered does the code go on to compare device info.
        if (!mSkipInitialCheckDevice) {
            return registerDeviceIfNeeded()
                    .then(new BiFilter<Boolean, AsyncException, Void>() {
                        @Override
                        public Async<Void, AsyncException> filter(Boolean registered, AsyncException error) {
                            if (error != null) {
                                return Async.reject(error);
                            }
                            // A device registered just now was sent the current model and OS, so
                            // the device-info update step is skipped for this start.
                            if (registered) {
                                return Async.resolveVoid();
                            }
                            return updateDeviceIfNeeded(context, base);
                        }
                    });
        } else {
            return Async.resolveVoid();
        }
    }

    /**
     * Resolves true after a successful registration and false when a valid device already exists;
     * a failed registration is passed on as a rejection.
     */
    public Async<Boolean, AsyncException> registerDeviceIfNeeded() {
        if (!isDeviceRegistered()) {
            return registerDevice()
                    .then(new BiFilter<ParrotDevice, ApiException, Boolean>() {
                        @Override
                        public Async<Boolean, AsyncException> filter(ParrotDevice device, ApiException error) {
                            if (error != null) {
                                return Async.reject(error);
                            }
                            return Async.resolve(true);
                        }
                    });
        }
        return Async.resolve(false);
    }

    /**
     * Public entry that reuses the plugin's own Context and Base for the onStart rerun.
     */
    public Async<Void, AsyncException> updateDeviceIfNeeded() {
        return updateDeviceIfNeeded(getContext(), getBase());
    }

    /**
     * The update runs only when the stored DeviceInfo is missing or differs and a token exists,
     * because the update request carries the user token. Example: on the first start after an OS
     * upgrade, the stored info differs, so the token is refreshed, the device is updated and the
     * new info is saved; the following onStart then finds no change and resolves, which ends the
     * recursion. With no token the step is skipped and the stored info stays unchanged, so the
     * comparison repeats on the next start.
     */
    private Async<Void, AsyncException> updateDeviceIfNeeded(final Context context, final Base base) {
        final DeviceInfo deviceInfo = DeviceInfo.current();
        boolean needReCheck = isChangedDeviceInfo(deviceInfo) && isUserTokenCreated();
        if (needReCheck) {
            // Refreshing first means a token the server reports as invalid is reset before it is
            // sent in the update.
            return getFreshUserToken()
                    .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                        @Override
                        public Async<Void, ApiException> filter(ParrotUserToken parrotUserToken) {
                            return updateDevice(deviceInfo);
                        }
                    })
                    .then(new BiFilter<Void, ApiException, Void>() {
                        @Override
                        public Async<Void, AsyncException> filter(Void aVoid, ApiException e) {
                            if (e != null) {
                                return Async.reject(e);
                            }

                            // Rerunning onStart reloads the device and token from the persister
                            // and repeats the register and update checks with the device info just
                            // saved.
                            return onStart(context, base);
                        }
                    });
        }
        return Async.resolveVoid();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    /**
     * The persister writes before the field is assigned, so if saving throws, the in-memory device
     * keeps its previous value.
     */
    void onRegisterDevice(ParrotDevice device) throws IOException {
        mPersister.saveDevice(device);
        mDevice = device;
    }

    /**
     * Persists first and assigns only after a successful save; every apply call and
     * createUserToken store tokens through here.
     */
    void onCreateUserToken(ParrotUserToken token) throws IOException {
        mPersister.saveUserToken(token);
        mUserToken = token;
    }

    /**
     * Same save-then-assign rule as onCreateUserToken, used when the server issues a replacement
     * token.
     */
    void onResetUserToken(ParrotUserToken token) throws IOException {
        mPersister.saveUserToken(token);
        mUserToken = token;
    }

    /**
     * Tries the sources in a fixed order and returns the first non-null device: old-parrot
     * migration when enabled and not yet done, then internal storage, then external storage, then
     * migration from an older version.
     */
    protected ParrotDevice loadDevice() throws IOException {
        if (mEnabledOldParrotMigration) {
            final AppVersionStore store = AppVersionStore.getInstance(getContext());

            // すでにマイグレーションが終わっているときは使わない
            if (!store.isMigrated()) {
                ParrotDevice device = null;
                try {
                    // A failure here is only logged, so loading falls through to the internal
                    // store.
                    device = mPersister.migrateDeviceFromOldParrot();
                } catch (IOException e) {
                    BLog.d(TAG, e);
                }

                if (device != null) {
                    return device;
                }
            }
        }

        {
            // Only FileNotFoundException is swallowed here; any other IOException from the
            // internal read leaves the method and makes onStart reject.
            ParrotDevice device = null;
            try {
                device = mPersister.loadInternalDevice();
            } catch (FileNotFoundException e) {
                BLog.d(TAG, e);
            }

            if (device != null) {
                return device;
            }
        }

        {
            // A device found externally is copied to internal storage so the next load finds it in
            // the second step. If the copy throws, the device just read is dropped and the
            // older-version migration is tried instead.
            ParrotDevice device = null;
            try {
                device = mPersister.loadExternalDevice();
                if (device != null) {
                    mPersister.copyFromExternalToInternal();
                    return device;
                }
            } catch (IOException e) {
                BLog.d(TAG, e);
            }
        }

        {
            // Last fallback; errors are logged and the method goes on to return null.
            ParrotDevice device = null;
            try {
                device = mPersister.migrateDeviceFromOldVersion();
            } catch (IOException e) {
                BLog.d(TAG, e);
            }

            if (device != null) {
                return device;
            }
        }
        // Null leaves mDevice empty, so isDeviceRegistered is false and onStart registers a new
        // device.
        return null;
    }

    /**
     * Both conditions are needed: a loaded device that fails its own validity check is treated
     * like no device and gets registered again.
     */
    public boolean isDeviceRegistered() {
        return mDevice != null && mDevice.isValid();
    }

    /**
     * Same fallback order as loadDevice, without the external-storage step. The old-parrot path
     * receives mDevice, so it depends on loadDevice having run first.
     */
    protected ParrotUserToken loadUserToken() throws IOException {
        if (mEnabledOldParrotMigration) {
            final AppVersionStore store = AppVersionStore.getInstance(getContext());

            if (!store.isMigrated()) {
                ParrotUserToken userToken = null;
                try {
                    userToken = mPersister.migrateTokenFromOldParrot(mDevice);
                } catch (IOException e) {
                    BLog.d(TAG, e);
                }

                if (userToken != null) {
                    return userToken;
                }
            }
        }

        {
            ParrotUserToken userToken = null;
            try {
                // As with the device, only a missing file is ignored here; other read errors reach
                // onStart.
                userToken = mPersister.loadUserToken();
            } catch (FileNotFoundException e) {
                BLog.d(TAG, e);
            }

            if (userToken != null) {
                return userToken;
            }
        }

        {
            ParrotUserToken userToken = null;
            try {
                userToken = mPersister.migrateTokenFromOldVersion();
            } catch (IOException e) {
                BLog.d(TAG, e);
            }

            if (userToken != null) {
                return userToken;
            }
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        // Null until a device is loaded or registered.
        return mDevice == null ? null : mDevice.id;
    }

    public String getUserToken() {
        // Returns only the token string; null means no token is created yet, which
        // isUserTokenCreated relies on.
        return mUserToken == null ? null : mUserToken.token;
    }

    /**
     * Rejects with a 401 when there is no device or no token, since checkUserToken checks both. A
     * valid result resolves with the current in-memory token; an invalid one triggers
     * resetUserToken, whose new token is saved and returned.
     */
    public Async<ParrotUserToken, ApiException> getFreshUserToken() {
        return checkUserToken()
                .then(new AsyncFilter<ParrotTokenResult, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotTokenResult t) {
                        if (t.isValid) {
                            return Async.resolve(mUserToken);
                        }

                        return resetUserToken();
                    }
                });
    }

    /**
     * Only checks that a token string is held in memory, not that the server still accepts it.
     */
    protected boolean isUserTokenCreated() {
        return getUserToken() != null;
    }

    protected ParrotDevice getDevice() {
        return mDevice;
    }

    protected ParrotApi getApi() {
        return this.mApi;
    }

    /**
     * Replaces the endpoint for all later calls; the argument must be a ParrotApi.
     */
    protected void setApi(ApiEndpoint api) {
        this.mApi = (ParrotApi) api;
    }

    ParrotPersister getPersister() {
        return mPersister;
    }

    void setPersister(ParrotPersister persister) {
        mPersister = persister;
    }

    /**
     * Does not check for an existing device, so each call registers again and overwrites the saved
     * device. Model and OS come from the Build constants, with the OS name fixed to Android.
     */
    public Async<ParrotDevice, ApiException> registerDevice() {
        final ParrotDeviceRegister register = new ParrotDeviceRegister();
        register.log = createClientLog();

        register.device.model.name = android.os.Build.MODEL;
        register.device.os.version = android.os.Build.VERSION.RELEASE;
        register.device.os.name = "Android";

        return ApiAsync.when(mApi.call(getAppId(), register))
                .then(new AsyncFilter<ParrotRegisterResponse, ParrotDevice, ApiException>() {
                    @Override
                    public Async<ParrotDevice, ApiException> filter(ParrotRegisterResponse response) {

                        try {
                            // On a failed save the device is not kept in memory and the caller
                            // sees a 500 io.exception rejection, even though the server registered
                            // it.
                            onRegisterDevice(response.device);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.device);
                    }
                });
    }

    /**
     * A missing stored value counts as changed, so the very first start with a token always sends
     * an update.
     */
    private boolean isChangedDeviceInfo(DeviceInfo current) {
        DeviceInfo storedDeviceInfo = AppVersionStore.getInstance(getContext()).getDeviceInfo();
        return (storedDeviceInfo == null || !storedDeviceInfo.isSameAs(current));
    }

    /**
     * Sends the current token and the given DeviceInfo; the stored info is replaced only after the
     * server accepts the update.
     */
    private Async<Void, ApiException> updateDevice(final DeviceInfo deviceInfo) {
        ParrotDeviceUpdate update = new ParrotDeviceUpdate();
        update.user.token = getUserToken();
        update.device.model.name = deviceInfo.modelName;
        update.device.os.version = deviceInfo.osVersion;
        update.device.os.name = deviceInfo.osName;

        return ApiAsync.when(mApi.call(getAppId(), getDevice(), update))
                .then(new AsyncFilter<Void, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(Void v) {
                        BLog.v(TAG, "Update device:version=%s, name=%s", deviceInfo.osVersion, deviceInfo.modelName);
                        // Saving the info is what stops updateDeviceIfNeeded from looping: the
                        // next comparison sees identical info and resolves.
                        AppVersionStore.getInstance(getContext()).setDeviceInfo(deviceInfo);
                        return Async.resolveVoid();
                    }
                });

    }

    /**
     * Needs a registered device. If a token already exists it resolves with it without a request,
     * so frm_id and the ad id are sent only on the first creation.
     */
    public Async<ParrotUserToken, ApiException> createUserToken(final String frm_id) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        if (isUserTokenCreated()) {
            return Async.resolve(mUserToken);
        }

        final ParrotApplicationCreate create = new ParrotApplicationCreate();
        create.log = createClientLog();
        create.log.common.ad_id = mAdId;
        create.log.common.frm_id = frm_id;

        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create))
                .then(new AsyncFilter<ParrotApplicationCreateResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotApplicationCreateResponse response) {

                        ParrotUserToken token = null;
                        // An absent or invalid response resolves with a null token and saves
                        // nothing, so callers must handle a null result.
                        if (response != null && response.isValid()) {
                            token = response.user;
                        }

                        if (token != null) {
                            try {
                                onCreateUserToken(token);
                            } catch (IOException e) {
                                return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                            }
                        }

                        return Async.resolve(token);
                    }
                });
    }

    /**
     * A successful response, whose body is Void, means the token is valid. A failure with status
     * 408 resolves to an invalid result instead of rejecting, which lets getFreshUserToken reset
     * the token; any other failure is passed on as a rejection.
     */
    public Async<ParrotTokenResult, ApiException> checkUserToken() {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        if (!isUserTokenCreated()) {
            return rejectOnEmptyUserToken();
        }

        ParrotApplicationCheck check = new ParrotApplicationCheck();
        check.user.token = getUserToken();

        return ApiAsync.when(mApi.call(getAppId(), getDevice(), check))
                .then(new ApiFilter<Void, ParrotTokenResult>() {
                    @Override
                    public ParrotTokenResult filter(final Response response, final Void aVoid) {
                        return new ParrotTokenResult(true);
                    }
                })
                .then(new BiFilter<ParrotTokenResult, ApiException, ParrotTokenResult>() {
                    @Override
                    public Async<ParrotTokenResult, ApiException> filter(final ParrotTokenResult result, final ApiException error) {
                        // A non-null result only comes from the success path above; otherwise an
                        // error was produced.
                        if (result != null) {
                            return Async.resolve(result);
                        }

                        if (error.getStatus() == 408) {
                            return Async.resolve(new ParrotTokenResult(false));
                        }
                        return Async.reject(error);
                    }
                });
    }


    /**
     * Callback variant of the reset. A failed save is only logged, and the callback still receives
     * the new token string even though it is not persisted.
     */
    @Deprecated
    public void resetUserToken(final Callback<String, ApiException> callback) {
        if (!isDeviceRegistered()) {
            callbackOnEmptyDevice(callback);
            return;
        }

        if (!isUserTokenCreated()) {
            callbackOnEmptyUserToken(callback);
            return;
        }

        ParrotApplicationReset reset = new ParrotApplicationReset();
        reset.user.token = getUserToken();

        mApi.call(getAppId(), getDevice(), reset).executeAsync(new ApiCallback<ParrotApplicationResetResponse>() {
            @Override
            public void onResponse(Request req, Response res, Either<ParrotApplicationResetResponse, ApiException> result) {
                if (result.isRight()) {
                    try {
                        onResetUserToken(result.right().user);
                    } catch (IOException e) {
                        BLog.d(TAG, e);
                    }
                }
                // Maps a successful response to its token string, while an error on the left side
                // is passed to the callback unchanged.
                Either tokenResult = result.mapRight(ParrotUserTokenValidatable.toTokenString());
                Plugin.callback(callback, tokenResult);
            }
        });
    }

    /**
     * Sends the current token and stores the token that replaces it; unlike the callback variant,
     * a failed save rejects with 500 io.exception.
     */
    public Async<ParrotUserToken, ApiException> resetUserToken() {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        if (!isUserTokenCreated()) {
            return rejectOnEmptyUserToken();
        }

        ParrotApplicationReset reset = new ParrotApplicationReset();
        reset.user.token = getUserToken();

        return ApiAsync.when(mApi.call(getAppId(), getDevice(), reset))
                .then(new AsyncFilter<ParrotApplicationResetResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotApplicationResetResponse response) {
                        try {
                            onResetUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }

    /**
     * Reports the missing token as a 401 ParrotException with code api.token.empty, the same code
     * rejectOnEmptyUserToken uses.
     */
    protected <T> void callbackOnEmptyUserToken(Callback<T, ApiException> callback) {
        BLog.d(TAG, "User token not found");

        callback(callback, Either.left(new ParrotException(401, "api.token.empty", "localhost")));
    }

    /**
     * Callback counterpart of rejectOnEmptyDevice, with code api.device.empty.
     */
    protected <T> void callbackOnEmptyDevice(Callback<T, ApiException> callback) {
        BLog.d(TAG, "Device not found");

        callback(callback, Either.left(new ParrotException(401, "api.device.empty", "localhost")));
    }

    protected <T> Async<T, ApiException> rejectOnEmptyUserToken() {
        return rejectOn("api.token.empty", "User token not found");
    }

    protected <T> Async<T, ApiException> rejectOnEmptyDevice() {
        return rejectOn("api.device.empty", "Device not found");
    }

    /**
     * Shared by both reject helpers: logs the message and rejects with a 401 ParrotException whose
     * code is the given string.
     */
    private <T> Async<T, ApiException> rejectOn(final String error, final String log) {
        BLog.d(TAG, log);

        return Async.reject(new ParrotException(401, error, "localhost"));
    }

    /**
     * Each request that carries a log gets the client IP, obtained by passing every IpAddressType
     * value to IpAddressUtil.
     */
    private ParrotLog createClientLog() {
        ParrotLog log = new ParrotLog();
        final String address = IpAddressUtil.getAddress(IpAddressUtil.IpAddressType.values());
        log.common.client_ip = address;
        return log;
    }


    /**
     * Runs only after the token has been checked or reset, and sends the fresh token with the
     * create request.
     */
    public Async<ParrotMigrationCreateResponse, ApiException> createMigration() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, ParrotMigrationCreateResponse, ApiException>() {
                    @Override
                    public Async<ParrotMigrationCreateResponse, ApiException> filter(final ParrotUserToken token) {
                        ParrotMigrationCreate create = new ParrotMigrationCreate();
                        create.user.token = token.token;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }

    /**
     * getFreshUserToken makes this reject when there is no device or no token. The token returned
     * by the apply response replaces the current one through onCreateUserToken, so later calls act
     * as the migrated user.
     */
    public Async<ParrotUserToken, ApiException> applyMigration(final String migrationToken) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, ParrotMigrationApplyResponse, ApiException>() {
                    @Override
                    public Async<ParrotMigrationApplyResponse, ApiException> filter(ParrotUserToken t) {
                        ParrotMigrationApply apply = new ParrotMigrationApply();
                        apply.log = createClientLog();
                        apply.migration.token = migrationToken;

                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply));
                    }
                })
                .then(new AsyncFilter<ParrotMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }


    /**
     * Same token-first flow as createMigration; getUserId builds on this response to read the uid.
     */
    @Deprecated
    public Async<ParrotUserMigrationCreateResponse, ApiException> createUserMigration() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, ParrotUserMigrationCreateResponse, ApiException>() {
                    @Override
                    public Async<ParrotUserMigrationCreateResponse, ApiException> filter(final ParrotUserToken token) {
                        ParrotUserMigrationCreate create = new ParrotUserMigrationCreate();
                        create.user.token = token.token;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }

    /**
     * Checks only for a registered device, not a token, because a successful apply supplies and
     * saves a new token.
     */
    @Deprecated
    public Async<ParrotUserToken, ApiException> applyUserMigration(final String uid, final String token) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        ParrotUserMigrationApply apply = new ParrotUserMigrationApply();
        apply.log = createClientLog();
        apply.user.uid = uid;
        apply.migration.token = token;
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new AsyncFilter<ParrotUserMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotUserMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }


    /**
     * The ameba value and overwrite flag are forwarded as given; the promise resolves with no
     * value on success.
     */
    public Async<Void, ApiException> createAmebaMigration(final String ameba, final boolean overwrite) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotAmebaMigrationCreate create = new ParrotAmebaMigrationCreate();
                        create.user.token = token.token;
                        create.migration.ameba = ameba;
                        create.migration.overwrite = overwrite;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }

    /**
     * Like the other apply calls, requires only a device and stores the returned token, replacing
     * any existing one.
     */
    public Async<ParrotUserToken, ApiException> applyAmebaMigration(final String ameba) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        ParrotAmebaMigrationApply apply = new ParrotAmebaMigrationApply();
        apply.log = createClientLog();
        apply.migration.ameba = ameba;
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new AsyncFilter<ParrotAmebaMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotAmebaMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }


    /**
     * Token-first create request carrying the google value and overwrite flag; resolves with no
     * value.
     */
    public Async<Void, ApiException> createGoogleMigration(final String google, final boolean overwrite) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotGoogleMigrationCreate create = new ParrotGoogleMigrationCreate();
                        create.user.token = token.token;
                        create.migration.google = google;
                        create.migration.overwrite = overwrite;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }


    /**
     * Requires only a device; a successful response's user token is saved and becomes the current
     * token.
     */
    public Async<ParrotUserToken, ApiException> applyGoogleMigration(final String google) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        ParrotGoogleMigrationApply apply = new ParrotGoogleMigrationApply();
        apply.log = createClientLog();
        apply.migration.google = google;
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new AsyncFilter<ParrotGoogleMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotGoogleMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }

    /**
     * Sends the auth code and overwrite flag with a freshly checked token.
     */
    public Async<Void, ApiException> createGooglePlayMigration(final String authCode, final boolean overwrite) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotGooglePlayMigrationCreate create = new ParrotGooglePlayMigrationCreate();
                        create.user.token = token.token;
                        create.migration.googlePlay.authCode = authCode;
                        create.migration.overwrite = overwrite;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }


    /**
     * Requires only a device; the auth code identifies the linked account and the returned token
     * is stored.
     */
    public Async<ParrotUserToken, ApiException> applyGooglePlayMigration(final String authCode) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        ParrotGooglePlayMigrationApply apply = new ParrotGooglePlayMigrationApply();
        apply.log = createClientLog();
        apply.migration.googlePlay.authCode = authCode;
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new AsyncFilter<ParrotGooglePlayMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotGooglePlayMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }

    /**
     * Token-first check of the auth code; success resolves empty and failures arrive as the API's
     * rejection.
     */
    public Async<Void, ApiException> checkGooglePlayMigration(final String authCode) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotGooglePlayMigrationCheck check = new ParrotGooglePlayMigrationCheck();
                        check.user.token = token.token;
                        check.migration.googlePlay.authCode = authCode;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), check));
                    }
                });
    }

    /**
     * Token-first removal; forceRemove is forwarded to the server as given.
     */
    public Async<Void, ApiException> removeGooglePlayMigration(final String authCode, final boolean forceRemove) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotGooglePlayMigrationRemove remove = new ParrotGooglePlayMigrationRemove();
                        remove.user.token = token.token;
                        remove.migration.googlePlay.authCode = authCode;
                        remove.migration.forceRemove = forceRemove;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), remove));
                    }
                });
    }


    /**
     * On success the migration key from the response is saved in AppVersionStore, replacing any
     * stored key; errors are passed on without touching it.
     */
    public Async<ParrotDeviceConnectCreateResponse, ApiException> createDeviceConnect(final String id, final String pass) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, ParrotDeviceConnectCreateResponse, ApiException>() {
                    @Override
                    public Async<ParrotDeviceConnectCreateResponse, ApiException> filter(final ParrotUserToken token) {
                        ParrotDeviceConnectCreate create = new ParrotDeviceConnectCreate();
                        create.user.token = token.token;
                        create.migration.id = id;
                        create.migration.pass = pass;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                })
                .then(new BiFilter<ParrotDeviceConnectCreateResponse, ApiException, ParrotDeviceConnectCreateResponse>() {
                    @Override
                    public Async<ParrotDeviceConnectCreateResponse, ApiException> filter(final ParrotDeviceConnectCreateResponse response, final ApiException error) {
                        if (response != null) {
                            AppVersionStore.getInstance(getContext()).saveMigrationKey(response.migration.key);
                            return Async.resolve(response);
                        } else {
                            return Async.reject(error);
                        }
                    }
                });
    }

    /**
     * Token-first; like createDeviceConnect, a successful response's migration key overwrites the
     * stored key.
     */
    public Async<ParrotDeviceConnectAddResponse, ApiException> addDeviceConnect() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, ParrotDeviceConnectAddResponse, ApiException>() {
                    @Override
                    public Async<ParrotDeviceConnectAddResponse, ApiException> filter(final ParrotUserToken token) {
                        ParrotDeviceConnectAdd add = new ParrotDeviceConnectAdd();
                        add.user.token = token.token;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), add));
                    }
                })
                .then(new BiFilter<ParrotDeviceConnectAddResponse, ApiException, ParrotDeviceConnectAddResponse>() {
                    @Override
                    public Async<ParrotDeviceConnectAddResponse, ApiException> filter(final ParrotDeviceConnectAddResponse response, final ApiException error) {
                        if (response != null) {
                            AppVersionStore.getInstance(getContext()).saveMigrationKey(response.migration.key);
                            return Async.resolve(response);
                        } else {
                            return Async.reject(error);
                        }
                    }
                });
    }

    /**
     * Sends the check with no migration object. A migration.notFound error clears the stored key
     * before the error is passed on.
     */
    public Async<Void, ApiException> checkDeviceConnect() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotDeviceConnectCheck check = new ParrotDeviceConnectCheck();
                        check.user.token = token.token;
                        check.migration = null;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), check))
                                .then(new BiFilter<Void, ApiException, Void>() {
                                    @Override
                                    public Async<Void, ApiException> filter(Void aVoid, ApiException error) {
                                        if (error == null) {
                                            return Async.resolveVoid();
                                        } else {
                                            if (error.getCode().equals("migration.notFound")) {
                                                AppVersionStore.getInstance(getContext()).clearMigrationKey();
                                            }
                                            return Async.reject(error);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Same check as checkDeviceConnect but sends the stored migration key; a migration.notFound
     * reply clears that key.
     */
    public Async<Void, ApiException> checkMigrationKeyDeviceConnect() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotDeviceConnectCheck check = new ParrotDeviceConnectCheck();
                        check.user.token = token.token;
                        check.migration.key = AppVersionStore.getInstance(getContext()).getMigrationKey();
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), check))
                                .then(new BiFilter<Void, ApiException, Void>() {
                                    @Override
                                    public Async<Void, ApiException> filter(Void aVoid, ApiException error) {
                                        if (error == null) {
                                            return Async.resolveVoid();
                                        } else {
                                            if (error.getCode().equals("migration.notFound")) {
                                                AppVersionStore.getInstance(getContext()).clearMigrationKey();
                                            }
                                            return Async.reject(error);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Neither device nor token is checked first. On success the token is saved before the
     * migration key, so if saving the token fails the key is not stored either and the call
     * rejects with 500 io.exception.
     */
    public Async<ParrotDeviceConnectApplyResponse, ApiException> applyDeviceConnect(final String id, final String pass) {
        ParrotDeviceConnectApply apply = new ParrotDeviceConnectApply();
        apply.migration.id = id;
        apply.migration.pass = pass;
        apply.log = createClientLog();
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new BiFilter<ParrotDeviceConnectApplyResponse, ApiException, ParrotDeviceConnectApplyResponse>() {
                    @Override
                    public Async<ParrotDeviceConnectApplyResponse, ApiException> filter(ParrotDeviceConnectApplyResponse response, ApiException error) {
                        if (response != null) {
                            try {
                                onCreateUserToken(response.user);
                            } catch (IOException e) {
                                return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                            }
                            AppVersionStore.getInstance(getContext()).saveMigrationKey(response.migration.key);
                            return Async.resolve(response);
                        } else {
                            return Async.reject(error);
                        }
                    }
                });
    }

    /**
     * Sends the stored key. The key is cleared after a successful removal and also when the server
     * answers migration.notFound; other errors leave it in place.
     */
    public Async<Void, ApiException> removeDeviceConnect() {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotDeviceConnectRemove remove = new ParrotDeviceConnectRemove();
                        remove.user.token = token.token;
                        remove.migration.key = AppVersionStore.getInstance(getContext()).getMigrationKey();
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), remove));
                    }
                })
                .then(new BiFilter<Void, ApiException, Void>() {
                    @Override
                    public Async<Void, ApiException> filter(Void aVoid, ApiException error) {
                        if (error == null) {
                            AppVersionStore.getInstance(getContext()).clearMigrationKey();
                            return Async.resolveVoid();
                        } else {
                            if (error.getCode().equals("migration.notFound")) {
                                AppVersionStore.getInstance(getContext()).clearMigrationKey();
                            }
                            return Async.reject(error);
                        }
                    }
                });
    }

    /**
     * Uses the stored migration key with no prior device or token check. Success replaces the
     * current token; a migration.notFound or migration.deviceDiffer error clears the stored key.
     */
    public Async<ParrotSwitchConnectApplyResponse, ApiException> switchDeviceConnect() {
        ParrotDeviceConnectSwitch switchApi = new ParrotDeviceConnectSwitch();
        switchApi.migration.key = AppVersionStore.getInstance(getContext()).getMigrationKey();
        switchApi.log = createClientLog();
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), switchApi))
                .then(new BiFilter<ParrotSwitchConnectApplyResponse, ApiException, ParrotSwitchConnectApplyResponse>() {
                    @Override
                    public Async<ParrotSwitchConnectApplyResponse, ApiException> filter(ParrotSwitchConnectApplyResponse response, ApiException error) {
                        if (response != null) {
                            try {
                                onCreateUserToken(response.user);
                            } catch (IOException e) {
                                return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                            }
                            return Async.resolve(response);
                        } else {
                            if (error.getCode().equals("migration.notFound") || error.getCode().equals("migration.deviceDiffer")) {
                                AppVersionStore.getInstance(getContext()).clearMigrationKey();
                            }
                            return Async.reject(error);
                        }
                    }
                });
    }

    /**
     * Reads the key saved by the create, add and apply device-connect calls; the value may be
     * absent after a clear.
     */
    public String getDeviceConnectKey() {
        return AppVersionStore.getInstance(getContext()).getMigrationKey();
    }

    /**
     * Clears only the local key; nothing is sent to the server.
     */
    public void removeDeviceConnectKey() {
        AppVersionStore.getInstance(getContext()).clearMigrationKey();
    }


    /**
     * Token-first create request that forwards id and pass; resolves with no value.
     */
    public Async<Void, ApiException> createAccountMigration(final String id, final String pass) {
        return getFreshUserToken()
                .then(new AsyncFilter<ParrotUserToken, Void, ApiException>() {
                    @Override
                    public Async<Void, ApiException> filter(final ParrotUserToken token) {
                        ParrotAccountMigrationCreate create = new ParrotAccountMigrationCreate();
                        create.user.token = token.token;
                        create.migration.id = id;
                        create.migration.pass = pass;
                        return ApiAsync.when(mApi.call(getAppId(), getDevice(), create));
                    }
                });
    }


    /**
     * Requires only a device, sends the id and pass with a client log, and stores the returned
     * token as the current one.
     */
    public Async<ParrotUserToken, ApiException> applyAccountMigration(final String id, final String pass) {
        if (!isDeviceRegistered()) {
            return rejectOnEmptyDevice();
        }

        ParrotAccountMigrationApply apply = new ParrotAccountMigrationApply();
        apply.migration.id = id;
        apply.migration.pass = pass;
        apply.log = createClientLog();
        return ApiAsync.when(mApi.call(getAppId(), getDevice(), apply))
                .then(new AsyncFilter<ParrotAccountMigrationApplyResponse, ParrotUserToken, ApiException>() {
                    @Override
                    public Async<ParrotUserToken, ApiException> filter(ParrotAccountMigrationApplyResponse response) {
                        try {
                            onCreateUserToken(response.user);
                        } catch (IOException e) {
                            return Async.reject(new ApiException(500, "io.exception", "localhost", e));
                        }

                        return Async.resolve(response.user);
                    }
                });
    }

    /**
     * Derives the uid from a createUserMigration response, so it inherits that call's token check
     * and reset.
     */
    public Async<ParrotUserId, ApiException> getUserId() {
        return createUserMigration()
                .then(new AsyncFilter<ParrotUserMigrationCreateResponse, ParrotUserId, ApiException>() {
                    @Override
                    public Async<ParrotUserId, ApiException> filter(ParrotUserMigrationCreateResponse response) {
                        ParrotUserId parrotUserId = new ParrotUserId();
                        parrotUserId.uid = response.user.uid;
                        return Async.resolve(parrotUserId);
                    }
                });
    }

    /**
     * Clears only the shared in-memory device; the persisted copy stays, so putDeviceOnMemory or
     * the next onStart restores it.
     */
    protected void purgeDeviceFromMemory() {
        mDevice = null;
    }

    /**
     * Clears only the in-memory token; the persisted token is loaded again by the next onStart.
     */
    public void purgeUserTokenFromMemory() {
        mUserToken = null;
    }

    /**
     * Reloads through the same fallback chain as onStart and returns the resulting device, which
     * may be null if no source has one.
     */
    protected ParrotDevice putDeviceOnMemory() {
        try {
            mDevice = loadDevice();
        } catch (IOException e) {
            // the previously loaded device is kept
        }
        return mDevice;
    }
}
