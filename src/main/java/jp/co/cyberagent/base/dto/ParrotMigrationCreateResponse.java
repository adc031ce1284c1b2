package jp.co.cyberagent.base.dto;

/**
 * Response of a migration token creation: the token to apply on another device.
 */
public class ParrotMigrationCreateResponse extends Loggable {
    public Migration migration = new Migration();

    public static class Migration {
        public String token;
    }
}
