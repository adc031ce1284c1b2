/*
 * Request body carrying the user token and the Google id. The primitive overwrite reads false
 * unless it is set.
 */
package jp.co.cyberagent.base.dto;

/**
 * Body of a Google account link.
 */
public class ParrotGoogleMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public String google;
        public boolean overwrite;
    }
}
