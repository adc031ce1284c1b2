package jp.co.cyberagent.base.dto;

/**
 * The user token Parrot issues for this application on this device.
 */
public class ParrotUserToken extends Loggable {
    public String token;
}
