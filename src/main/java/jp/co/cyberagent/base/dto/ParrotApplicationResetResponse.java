package jp.co.cyberagent.base.dto;

/**
 * Response of a user token reset: the user token.
 */
public class ParrotApplicationResetResponse extends ParrotUserTokenValidatable {
}
