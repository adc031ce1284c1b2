package jp.co.cyberagent.base.dto;

/**
 * Response of a device connection switch: the user token.
 */
public class ParrotSwitchConnectApplyResponse extends ParrotUserTokenValidatable {
}
