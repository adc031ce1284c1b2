package jp.co.cyberagent.base.dto;

/**
 * Body of switching this device to the connection of the stored key.
 */
public class ParrotDeviceConnectSwitch extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String key;
    }
}
