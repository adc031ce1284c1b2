package jp.co.cyberagent.base.dto;

/**
 * Response of the user token creation: the user token.
 */
public class ParrotApplicationCreateResponse extends ParrotUserTokenValidatable {
}
