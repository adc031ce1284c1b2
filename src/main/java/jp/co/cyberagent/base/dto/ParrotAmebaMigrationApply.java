package jp.co.cyberagent.base.dto;

/**
 * Body of a migration through a linked Ameba account.
 */
public class ParrotAmebaMigrationApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public String ameba;
    }
}
