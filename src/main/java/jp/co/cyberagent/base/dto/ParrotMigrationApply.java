package jp.co.cyberagent.base.dto;

/**
 * Body of a migration token apply on another device.
 */
public class ParrotMigrationApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String token;
    }
}
