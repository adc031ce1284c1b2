package jp.co.cyberagent.base.dto;

/**
 * Response of an Ameba migration apply: the user token.
 */
public class ParrotAmebaMigrationApplyResponse extends ParrotUserTokenValidatable {
}
