/*
 * Supplies a global parameter under the key uids.cab_device_id whose value is the device id from
 * ParrotBase.to(). If that lookup throws IllegalArgumentException or PluginException, the value is
 * null.
 */
package jp.co.cyberagent.glasgow.integration.cab;

import jp.co.cyberagent.base.ParrotBase;
import jp.co.cyberagent.base.PluginException;
import jp.co.cyberagent.glasgow.GlobalParameter;

public class CabParameter implements GlobalParameter {

    private static final String PARAM_CAB_DEVICE_ID = "uids.cab_device_id";

    @Override
    public String getValue() {
        try {
            return ParrotBase.to().getDeviceId();
        } catch (IllegalArgumentException | PluginException e) {
            return null;
        }
    }

    @Override
    public String getKey() {
        return PARAM_CAB_DEVICE_ID;
    }
}
