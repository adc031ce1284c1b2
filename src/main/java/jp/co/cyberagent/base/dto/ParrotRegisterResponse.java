package jp.co.cyberagent.base.dto;

/**
 * Response of the device registration: the new device.
 */
public class ParrotRegisterResponse extends Loggable {
    public ParrotDevice device;
}
