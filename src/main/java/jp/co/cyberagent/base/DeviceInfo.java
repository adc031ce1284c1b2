package jp.co.cyberagent.base;

import android.os.Build;
import android.text.TextUtils;

/**
 * The device's model and OS as last sent to Parrot; a change is sent again as a device update.
 */
class DeviceInfo {
    String modelName;
    String osVersion;
    String osName;

    static DeviceInfo current() {
        DeviceInfo info = new DeviceInfo();
        info.modelName = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.osName = "Android";
        return info;
    }

    boolean isSameAs(DeviceInfo other) {
        return other != null && TextUtils.equals(modelName, other.modelName)
                && TextUtils.equals(osVersion, other.osVersion) && TextUtils.equals(osName, other.osName);
    }
}
