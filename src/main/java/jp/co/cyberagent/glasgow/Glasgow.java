/*
 * Serves as the single process-wide entry point for ad requests and event reporting.
 * Glasgow.with(application) returns an Initializer whose setters forward to a Builder.
 * Initializer.create validates the settings, builds the one instance, starts a background
 * advertising-ID fetch and then publishes the instance. After that, ad(spotId) returns an
 * AdRequestCreator prefilled with the global parameters, the advertising status if it has arrived,
 * device addresses, network type and app identity. The send methods pass impression, in-view and
 * click events to a new AdRequestCall that shares the instance's client, converter and executor.
 * Any static call before create throws IllegalStateException.
 */
package jp.co.cyberagent.glasgow;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.glasgow.api.ApiClient;
import jp.co.cyberagent.glasgow.model.ClickCountable;
import jp.co.cyberagent.glasgow.model.ImpCountable;
import jp.co.cyberagent.glasgow.model.InViewCountable;

public final class Glasgow {
    /**
     * Option key under which the advertising ID is sent with each ad request.
     */
    private static final String KEY_GA_ID = "uids.gaid";
    /**
     * Assigned only by Initializer.create; the static entry points refuse to run while it is null.
     */
    private static Glasgow instance;
    private Context context;
    private List<GlobalParameter> globalParameterList;
    private AdRequestExecutor requestExecutor;
    private ApiClient apiClient;
    private JsonConverter jsonConverter;
    /**
     * Written on the advertising-ID loader thread and read on callers' threads, hence volatile; it
     * stays null until that fetch succeeds, and for good if it fails.
     */
    private volatile PlayAdStatus playAdStatus;
    private boolean testFlag;

    private Glasgow() {
    }

    public static Initializer with(Application application) {
        return new Initializer(application, new Builder(application));
    }

    public static AdRequestCreator ad(String spotId) {
        checkNull();
        return instance.newAdRequest(spotId);
    }

    public static void sendImpression(ImpCountable countable) {
        checkNull();
        instance.doSendImpression(countable);
    }

    public static void sendInView(InViewCountable countable) {
        checkNull();
        instance.doSendInView(countable);
    }

    public static void sendClick(ClickCountable countable) {
        checkNull();
        instance.doSendClick(countable);
    }

    /**
     * Guards every static entry point, so use before Initializer.create fails with a clear
     * IllegalStateException rather than a NullPointerException.
     */
    private static void checkNull() {
        if (instance == null) {
            throw new IllegalStateException("must be initialized");
        }
    }

    /**
     * Each call builds a fresh creator: global parameters first, then opt-out and advertising ID,
     * then device and app values read at this moment, so network changes show up in the next
     * request.
     */
    private AdRequestCreator newAdRequest(String spotId) {
        AdRequestCreator creator = new AdRequestCreator(spotId, apiClient, jsonConverter,
                requestExecutor);
        if (globalParameterList != null) {
            for (GlobalParameter param : globalParameterList) {
                creator.option(param.getKey(), param.getValue());
            }
        }
        if (playAdStatus != null) {
            creator.optOut(playAdStatus.isOptOut).option(KEY_GA_ID, playAdStatus.adId);
        }
        creator.test(testFlag)
                .ipv4(IpUtil.getIpAddress(IpUtil.IpAddressType.IPv4))
                .ipv6(IpUtil.getIpAddress(IpUtil.IpAddressType.IPv6LinkLocal))
                .networkReachability(getNetworkTypeName(context))
                .appId(context.getPackageName())
                .appVersion(getAppVersion(context));
        return creator;
    }

    /**
     * Every event gets its own AdRequestCall but reuses the shared executor, API client and
     * converter set up in Builder.create.
     */
    void doSendImpression(ImpCountable impCountable) {
        new AdRequestCall(apiClient, jsonConverter, null, requestExecutor)
                .executeImpRequest(impCountable);
    }

    void doSendInView(InViewCountable inViewCountable) {
        new AdRequestCall(apiClient, jsonConverter, null, requestExecutor)
                .executeInViewRequest(inViewCountable);
    }

    void doSendClick(ClickCountable clickCountable) {
        new AdRequestCall(apiClient, jsonConverter, null, requestExecutor)
                .executeClickRequest(clickCountable);
    }

    /**
     * Returns null when ACCESS_NETWORK_STATE is not granted or no network is connected; otherwise
     * it returns the active network's type name as NetworkInfo reports it.
     */
    private String getNetworkTypeName(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return activeNetwork.getTypeName();
        }
        return null;
    }

    /**
     * Returns an empty string only when the package lookup throws; a package without a versionName
     * gives null.
     */
    private String getAppVersion(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Collects settings and copies them into a Glasgow object created up front, so each create
     * call returns that same object.
     */
    static class Builder {
        private Glasgow instance = new Glasgow();
        private Context context;
        private ApiClient apiClient;
        private JsonConverter jsonConverter;
        private boolean debug;
        private boolean testFlag;
        private List<GlobalParameter> globalParameterList;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setApiClient(ApiClient apiClient) {
            this.apiClient = apiClient;
            return this;
        }

        public Builder setJsonConverter(JsonConverter jsonConverter) {
            this.jsonConverter = jsonConverter;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTestFlag(boolean testFlag) {
            this.testFlag = testFlag;
            return this;
        }

        public Builder addGlobalParameter(GlobalParameter param) {
            if (globalParameterList == null) {
                globalParameterList = new ArrayList<>();
            }
            globalParameterList.add(param);
            return this;
        }

        public Glasgow create() {
            // Context, API client and JSON converter are mandatory; debug and test default to
            // false, and a null parameter list is skipped by newAdRequest.
            if (context == null) {
                throw new IllegalStateException("context must not be null.");
            }
            if (apiClient == null) {
                throw new IllegalStateException("apiClient must not be null.");
            }
            if (jsonConverter == null) {
                throw new IllegalStateException("jsonConverter must not be null.");
            }
            AdRequestExecutor requestExecutor = new AdRequestExecutor();
            instance.context = context;
            instance.requestExecutor = requestExecutor;
            instance.apiClient = apiClient;
            instance.jsonConverter = jsonConverter;
            instance.testFlag = testFlag;
            instance.globalParameterList = globalParameterList;
            GGLog.setLoggable(debug);
            return instance;
        }
    }

    /**
     * Public wrapper around Builder: each setter forwards and returns this for chaining, and only
     * create publishes the instance.
     */
    public static class Initializer {
        private Context context;
        private Builder builder;

        Initializer(Context context, Builder builder) {
            this.context = context;
            this.builder = builder;
        }

        public Initializer setApiClient(ApiClient apiClient) {
            builder.setApiClient(apiClient);
            return this;
        }

        public Initializer setJsonConverter(JsonConverter jsonConverter) {
            builder.setJsonConverter(jsonConverter);
            return this;
        }

        public Initializer setDebug(boolean debug) {
            builder.setDebug(debug);
            return this;
        }

        public Initializer setTestFlag(boolean testFlag) {
            builder.setTestFlag(testFlag);
            return this;
        }

        public Initializer addGlobalParameter(GlobalParameter param) {
            builder.addGlobalParameter(param);
            return this;
        }

        public void create() {
            // This reads the static Glasgow.instance, so a second create throws even though
            // Builder itself would allow it.
            if (instance != null) {
                throw new IllegalStateException("instance has been initialized");
            }
            // The local shadows the static field, so the instance is fully built and the ad-ID
            // fetch started before Glasgow.instance makes it visible.
            final Glasgow instance = builder.create();
            fetchAdId(instance);
            Glasgow.instance = instance;
        }

        /**
         * Fire-and-forget: the callback runs on PlayUtil's worker thread, and until onFetch stores
         * a status, requests carry no opt-out flag or advertising ID; onError leaves them without
         * both.
         */
        private void fetchAdId(final Glasgow instance) {
            PlayUtil.fetchPlayAdStatus(context, new PlayUtil.Callback() {
                @Override
                public void onFetch(PlayAdStatus status) {
                    instance.playAdStatus = status;
                }

                @Override
                public void onError() {
                }
            });
        }

    }

}
