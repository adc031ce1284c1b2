package jp.co.cyberagent.base.dto;

/**
 * Response of a migration apply: the user token.
 */
public class ParrotMigrationApplyResponse extends ParrotUserTokenValidatable {
}
