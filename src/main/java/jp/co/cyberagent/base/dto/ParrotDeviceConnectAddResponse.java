package jp.co.cyberagent.base.dto;

/**
 * Response of adding a device to a connection: the connection key.
 */
public class ParrotDeviceConnectAddResponse extends Loggable {
    public Migration migration = new Migration();

    public static class Migration {
        public String key;
    }
}
