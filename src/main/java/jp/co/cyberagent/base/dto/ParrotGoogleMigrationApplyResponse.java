package jp.co.cyberagent.base.dto;

/**
 * Response of a Google migration apply: the user token.
 */
public class ParrotGoogleMigrationApplyResponse extends ParrotUserTokenValidatable {
}
