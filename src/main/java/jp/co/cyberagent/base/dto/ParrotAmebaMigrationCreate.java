/*
 * Request body carrying the user token and the Ameba id. The primitive overwrite reads false
 * unless it is set.
 */
package jp.co.cyberagent.base.dto;

/**
 * Body of an Ameba account link.
 */
public class ParrotAmebaMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public String ameba;
        public boolean overwrite;
    }
}
