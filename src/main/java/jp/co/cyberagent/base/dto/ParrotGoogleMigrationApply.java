package jp.co.cyberagent.base.dto;

/**
 * Body of a migration through a linked Google account.
 */
public class ParrotGoogleMigrationApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String google;
    }
}
