package jp.co.cyberagent.base.dto;

/**
 * Body of a user migration creation.
 */
public class ParrotUserMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
}
