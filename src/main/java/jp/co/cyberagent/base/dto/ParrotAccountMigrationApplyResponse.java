package jp.co.cyberagent.base.dto;

/**
 * Response of an account migration apply: the user token.
 */
public class ParrotAccountMigrationApplyResponse extends ParrotUserTokenValidatable {
}
