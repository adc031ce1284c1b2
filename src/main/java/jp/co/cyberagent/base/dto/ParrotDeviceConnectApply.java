package jp.co.cyberagent.base.dto;

/**
 * Body of connecting this device with an id and a password.
 */
public class ParrotDeviceConnectApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String id;
        public String pass;
    }
}
