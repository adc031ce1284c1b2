package jp.co.cyberagent.base.dto;

/**
 * Response of a Google Play Games migration apply: the user token.
 */
public class ParrotGooglePlayMigrationApplyResponse extends ParrotUserTokenValidatable {
}
