package jp.co.cyberagent.base.dto;

/**
 * Response of a user migration creation: the user id.
 */
public class ParrotUserMigrationCreateResponse extends Loggable {
    public ParrotUserId user = new ParrotUserId();
}
