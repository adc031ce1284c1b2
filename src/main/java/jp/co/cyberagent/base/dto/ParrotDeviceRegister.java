package jp.co.cyberagent.base.dto;

/**
 * Body of the device registration: the device's model and OS.
 */
public class ParrotDeviceRegister extends ParrotApiBody<ParrotLog> {
    public Device device = new Device();

    public static class Device {
        public Model model = new Model();
        public static class Model {
            public String name;
        }
        public Os os = new Os();
        public static class Os {
            public String version;
            public String name;
        }
    }
}
