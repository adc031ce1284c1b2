package jp.co.cyberagent.base.dto;

/**
 * Body of adding this device to the user's connection.
 */
public class ParrotDeviceConnectAdd extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
}
