/*
 * Request body carrying the user token and the key of the connection to remove. Both nested
 * objects start non-null.
 */
package jp.co.cyberagent.base.dto;

/**
 * Body of a device connection removal.
 */
public class ParrotDeviceConnectRemove extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public String key;
    }
}
