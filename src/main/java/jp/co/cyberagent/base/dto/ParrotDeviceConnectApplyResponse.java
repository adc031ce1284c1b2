package jp.co.cyberagent.base.dto;

/**
 * Response of a device connection apply: the user token and the connection key.
 */
public class ParrotDeviceConnectApplyResponse extends ParrotUserTokenValidatable {
    public Migration migration = new Migration();

    public static class Migration {
        public String key;
    }
}
