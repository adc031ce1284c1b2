package jp.co.cyberagent.base.dto;

/**
 * Body of a device connection creation with an id and a password.
 */
public class ParrotDeviceConnectCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public String id;
        public String pass;
    }
}
