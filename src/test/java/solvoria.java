import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Test support: the account SDK's "solvoria" settings (src/main/resources/solvoria.properties) with the sign-in
 * stand-in's port replaced by a free port of this JVM, so that test runs side by side on one machine don't share
 * one. ResourceBundle.getBundle("solvoria") finds this class before the properties file.
 */
public class solvoria extends ResourceBundle {
    private final Properties values = new Properties();

    public solvoria() throws IOException {
        try (InputStream in = solvoria.class.getResourceAsStream("/solvoria.properties")) {
            values.load(in);
        }
        String host = "127.0.0.1:" + port();
        for (String key : values.stringPropertyNames()) {
            values.setProperty(key, values.getProperty(key).replace("127.0.0.1:18471", host));
        }
    }

    /** One port a JVM (a system property, as the sandboxes' class loaders each load this class). */
    private static synchronized String port() throws IOException {
        String port = System.getProperty("solvoria.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("solvoria.port", port);
        }
        return port;
    }

    @Override
    protected Object handleGetObject(String key) {
        return values.getProperty(key);
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(values.stringPropertyNames());
    }
}
