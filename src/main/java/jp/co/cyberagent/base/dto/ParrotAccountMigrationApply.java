package jp.co.cyberagent.base.dto;

/**
 * Body of a migration through an id and password account.
 */
public class ParrotAccountMigrationApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String id;
        public String pass;
    }
}
