package jp.co.cyberagent.base.dto;

/**
 * Body of an id and password account creation.
 */
public class ParrotAccountMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public String id;
        public String pass;
    }
}
