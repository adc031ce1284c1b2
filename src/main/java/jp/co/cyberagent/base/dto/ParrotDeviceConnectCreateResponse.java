package jp.co.cyberagent.base.dto;

/**
 * Response of a device connection creation: the connection key.
 */
public class ParrotDeviceConnectCreateResponse extends Loggable {
    public Migration migration = new Migration();

    public static class Migration {
        public String key;
    }
}
