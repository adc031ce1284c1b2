// Stand-in for the Parrot server (device registration, user tokens, migrations and device connections) of the Base SDK.
package jp.co.cyberagent.base.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jp.co.cyberagent.base.server.SdkServer.Request;
import jp.co.cyberagent.base.server.SdkServer.Response;

/**
 * Registers devices (an id and a secret token), checks that every later call is signed with the
 * device's token, and keeps users, their tokens, account links and device connections in memory.
 */
public final class ParrotServer implements SdkServer.Route {

    public static final class Device {
        public String id;
        public String token;
        public String appId;
        public String model;
        public String osName;
        public String osVersion;
    }

    static final class Connection {
        String id;
        String pass;
        String uid;
        final Set<String> devices = new HashSet<>();
    }

    private final Map<String, Device> devices = new HashMap<>();
    /** user token -> uid; a token is only good on the device it was issued to. */
    private final Map<String, String> tokenUsers = new HashMap<>();
    private final Map<String, String> tokenDevices = new HashMap<>();
    /** tokens past their time: a check fails with 408 and a reset replaces them. */
    private final Set<String> expired = new HashSet<>();
    /** one-time migration tokens -> uid. */
    private final Map<String, String> migrationTokens = new HashMap<>();
    /** linked accounts ("ameba:..", "google:..", "googlePlay:..", "account:..") -> uid. */
    private final Map<String, String> links = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();

    public synchronized Device device(String id) {
        return devices.get(id);
    }

    public synchronized int deviceCount() {
        return devices.size();
    }

    /**
     * The uid a live user token belongs to, or null.
     */
    public synchronized String userOf(String token) {
        return expired.contains(token) ? null : tokenUsers.get(token);
    }

    /**
     * Lets every user token issued so far expire.
     */
    public synchronized void expireUserTokens() {
        expired.addAll(tokenUsers.keySet());
    }

    @Override
    public synchronized Response handle(Request request) {
        if (!"POST".equals(request.method)) {
            return Response.error(405, "method.invalid");
        }
        JsonObject body = request.json();
        String appId = request.header("x-parrot-application-id");
        if (request.path.equals("device/register")) {
            return register(appId, body);
        }

        Device device = devices.get(request.header("x-parrot-device-id"));
        if (device == null || !sign(device.id + device.token, request.body).equals(request.header("x-parrot-signature"))) {
            return Response.error(401, "device.invalid");
        }

        String token = str(body, "user", "token");
        String owner = token != null && device.id.equals(tokenDevices.get(token)) ? tokenUsers.get(token) : null;
        String uid = expired.contains(token) ? null : owner;
        JsonObject migration = body.has("migration") && body.get("migration").isJsonObject()
                ? body.getAsJsonObject("migration") : new JsonObject();
        boolean overwrite = migration.has("overwrite") && migration.get("overwrite").getAsBoolean();

        switch (request.path) {
            case "application/create":
                return userToken(newId(), device);
            case "application/check":
                return uid != null ? ok() : Response.error(408, "token.expired");
            case "application/reset":
                if (owner == null) {
                    return Response.error(401, "token.invalid");
                }
                tokenUsers.remove(token);
                tokenDevices.remove(token);
                expired.remove(token);
                return userToken(owner, device);
            case "device_connect/apply":
                return applyConnection(str(migration, "id"), str(migration, "pass"), device);
            case "device_connect/switch":
                return switchConnection(str(migration, "key"), device);
            case "migration/apply":
                return userToken(migrationTokens.remove(str(migration, "token")), device);
            case "user_migration/apply": {
                String user = str(body, "user", "uid");
                String migrationToken = str(migration, "token");
                if (user == null || !user.equals(migrationTokens.get(migrationToken))) {
                    return Response.error(404, "migration.notFound");
                }
                migrationTokens.remove(migrationToken);
                return userToken(user, device);
            }
            case "ameba_migration/apply":
                return userToken(links.get("ameba:" + str(migration, "ameba")), device);
            case "google_migration/apply":
                return userToken(links.get("google:" + str(migration, "google")), device);
            case "google_play_migration/apply":
                return userToken(links.get("googlePlay:" + str(migration, "googlePlay", "authCode")), device);
            case "account_migration/apply":
                return userToken(links.get("account:" + str(migration, "id") + ":" + str(migration, "pass")), device);
            default:
                break;
        }

        // Every other call acts for the user of a live token.
        if (uid == null) {
            return Response.error(401, "token.invalid");
        }
        switch (request.path) {
            case "device/update":
                device.model = str(body, "device", "model", "name");
                device.osName = str(body, "device", "os", "name");
                device.osVersion = str(body, "device", "os", "version");
                return ok();
            case "migration/create":
            case "user_migration/create": {
                String migrationToken = newId();
                migrationTokens.put(migrationToken, uid);
                JsonObject response = new JsonObject();
                response.add("migration", object("token", migrationToken));
                response.add("user", object("uid", uid));
                return Response.ok(response.toString());
            }
            case "ameba_migration/create":
                return link("ameba:" + str(migration, "ameba"), uid, overwrite);
            case "google_migration/create":
                return link("google:" + str(migration, "google"), uid, overwrite);
            case "google_play_migration/create":
                return link("googlePlay:" + str(migration, "googlePlay", "authCode"), uid, overwrite);
            case "account_migration/create":
                return link("account:" + str(migration, "id") + ":" + str(migration, "pass"), uid, false);
            case "google_play_migration/check":
                return uid.equals(links.get("googlePlay:" + str(migration, "googlePlay", "authCode")))
                        ? ok() : Response.error(404, "migration.notFound");
            case "google_play_migration/remove": {
                String key = "googlePlay:" + str(migration, "googlePlay", "authCode");
                boolean force = migration.has("forceRemove") && migration.get("forceRemove").getAsBoolean();
                if (!links.containsKey(key) || !(force || uid.equals(links.get(key)))) {
                    return Response.error(404, "migration.notFound");
                }
                links.remove(key);
                return ok();
            }
            case "device_connect/create":
                return createConnection(str(migration, "id"), str(migration, "pass"), uid, device);
            case "device_connect/add": {
                Connection connection = connectionOf(uid);
                if (connection == null) {
                    return Response.error(404, "migration.notFound");
                }
                connection.devices.add(device.id);
                return connectionKey(connection);
            }
            case "device_connect/check": {
                String key = str(migration, "key");
                Connection connection = key == null ? connectionOf(uid) : connections.get(key);
                return connection != null && connection.uid.equals(uid) ? ok() : Response.error(404, "migration.notFound");
            }
            case "device_connect/remove": {
                Connection connection = connections.get(str(migration, "key"));
                if (connection == null || !connection.uid.equals(uid)) {
                    return Response.error(404, "migration.notFound");
                }
                connections.values().remove(connection);
                return ok();
            }
            default:
                return Response.error(404, "api.notFound");
        }
    }

    private Response register(String appId, JsonObject body) {
        Device device = new Device();
        device.id = newId();
        device.token = newId();
        device.appId = appId;
        device.model = str(body, "device", "model", "name");
        device.osName = str(body, "device", "os", "name");
        device.osVersion = str(body, "device", "os", "version");
        devices.put(device.id, device);

        JsonObject json = object("id", device.id);
        json.addProperty("token", device.token);
        JsonObject response = new JsonObject();
        response.add("device", json);
        return Response.ok(response.toString());
    }

    /**
     * Issues a new user token for the user on this device; an unknown user is a missing migration.
     */
    private Response userToken(String uid, Device device) {
        if (uid == null) {
            return Response.error(404, "migration.notFound");
        }
        JsonObject response = new JsonObject();
        response.add("user", object("token", issueToken(uid, device)));
        return Response.ok(response.toString());
    }

    private String issueToken(String uid, Device device) {
        String token = newId();
        tokenUsers.put(token, uid);
        tokenDevices.put(token, device.id);
        return token;
    }

    private Response link(String key, String uid, boolean overwrite) {
        String owner = links.get(key);
        if (owner != null && !owner.equals(uid) && !overwrite) {
            return Response.error(409, "migration.duplicated");
        }
        links.put(key, uid);
        return ok();
    }

    private Response createConnection(String id, String pass, String uid, Device device) {
        if (id == null || pass == null) {
            return Response.error(400, "request.invalid");
        }
        for (Connection connection : connections.values()) {
            if (connection.id.equals(id)) {
                return Response.error(409, "migration.duplicated");
            }
        }
        Connection connection = new Connection();
        connection.id = id;
        connection.pass = pass;
        connection.uid = uid;
        connection.devices.add(device.id);
        connections.put(newId(), connection);
        return connectionKey(connection);
    }

    private Response applyConnection(String id, String pass, Device device) {
        for (Connection connection : connections.values()) {
            if (connection.id.equals(id) && connection.pass.equals(pass)) {
                connection.devices.add(device.id);
                JsonObject response = new JsonObject();
                response.add("user", object("token", issueToken(connection.uid, device)));
                response.add("migration", object("key", keyOf(connection)));
                return Response.ok(response.toString());
            }
        }
        return Response.error(404, "migration.notFound");
    }

    private Response switchConnection(String key, Device device) {
        Connection connection = key == null ? null : connections.get(key);
        if (connection == null) {
            return Response.error(404, "migration.notFound");
        }
        if (!connection.devices.contains(device.id)) {
            return Response.error(403, "migration.deviceDiffer");
        }
        return userToken(connection.uid, device);
    }

    private Connection connectionOf(String uid) {
        for (Connection connection : connections.values()) {
            if (connection.uid.equals(uid)) {
                return connection;
            }
        }
        return null;
    }

    private String keyOf(Connection connection) {
        for (Iterator<Map.Entry<String, Connection>> it = connections.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Connection> entry = it.next();
            if (entry.getValue() == connection) {
                return entry.getKey();
            }
        }
        return null;
    }

    private Response connectionKey(Connection connection) {
        JsonObject response = new JsonObject();
        response.add("migration", object("key", keyOf(connection)));
        return Response.ok(response.toString());
    }

    private static Response ok() {
        return Response.ok("{}");
    }

    private static JsonObject object(String name, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(name, value);
        return object;
    }

    private static String str(JsonObject object, String... path) {
        JsonElement element = object;
        for (String name : path) {
            if (element == null || !element.isJsonObject()) {
                return null;
            }
            element = element.getAsJsonObject().get(name);
        }
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * HMAC-SHA256 of the body with the device id and token as key, in lowercase hex.
     */
    static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
