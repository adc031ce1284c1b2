package jp.co.cyberagent.base;

import android.content.Context;

import jp.co.cyberagent.base.util.SharedPreferenceHelper;

/**
 * The SDK's preferences: last app version, old-Parrot migration done, device info last sent and
 * the device connection key.
 */
class AppVersionStore extends SharedPreferenceHelper {
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_MIGRATED = "migrated";
    private static final String KEY_DEVICE_INFO = "device_info";
    private static final String KEY_MIGRATION_KEY = "migration_key";

    private AppVersionStore(Context context) {
        super(context, "cabase_app_version", Context.MODE_PRIVATE);
    }

    /**
     * A light view on the shared preference file, which Android itself keeps once per process.
     */
    static AppVersionStore getInstance(Context context) {
        return new AppVersionStore(context);
    }

    /**
     * Marks the old-Parrot migration as done; called once the device and token have been loaded.
     */
    void init() {
        putBoolean(KEY_MIGRATED, true);
    }

    boolean isMigrated() {
        return getBoolean(KEY_MIGRATED, false);
    }

    String getLastVersion() {
        return getString(KEY_LAST_VERSION, null);
    }

    void setLastVersion(String version) {
        putString(KEY_LAST_VERSION, version);
    }

    DeviceInfo getDeviceInfo() {
        return getObject(KEY_DEVICE_INFO, DeviceInfo.class);
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        putObject(KEY_DEVICE_INFO, deviceInfo);
    }

    String getMigrationKey() {
        return getString(KEY_MIGRATION_KEY, null);
    }

    void saveMigrationKey(String key) {
        putString(KEY_MIGRATION_KEY, key);
    }

    void clearMigrationKey() {
        remove(KEY_MIGRATION_KEY);
    }
}
