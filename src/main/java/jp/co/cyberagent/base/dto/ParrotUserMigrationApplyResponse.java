package jp.co.cyberagent.base.dto;

/**
 * Response of a user migration apply: the user token.
 */
public class ParrotUserMigrationApplyResponse extends ParrotUserTokenValidatable {
}
