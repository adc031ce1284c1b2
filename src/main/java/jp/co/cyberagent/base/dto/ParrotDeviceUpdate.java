package jp.co.cyberagent.base.dto;

/**
 * Body of a device update: the user token and the device's current model and OS.
 */
public class ParrotDeviceUpdate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public ParrotDeviceRegister.Device device = new ParrotDeviceRegister.Device();
}
