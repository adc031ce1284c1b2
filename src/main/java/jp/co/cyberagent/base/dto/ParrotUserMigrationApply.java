package jp.co.cyberagent.base.dto;

/**
 * Body of a user migration apply.
 */
public class ParrotUserMigrationApply extends ParrotApiBody<ParrotLog> {
    public ParrotUserId user = new ParrotUserId();
    public Migration migration = new Migration();

    public static class Migration {
        public String token;
    }
}
