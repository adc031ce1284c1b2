package jp.co.cyberagent.base.dto;

/**
 * Body of a migration token creation.
 */
public class ParrotMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
}
