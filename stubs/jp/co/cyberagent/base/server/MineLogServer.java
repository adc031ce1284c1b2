// Stand-in for the Mine log server of the Base SDK: stores the posted logs per mine id.
package jp.co.cyberagent.base.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.base.server.SdkServer.Request;
import jp.co.cyberagent.base.server.SdkServer.Response;

/**
 * POST tr/{mineId} takes a JSON array of log objects and keeps them under that mine id.
 */
public final class MineLogServer implements SdkServer.Route {

    private final Map<String, List<JsonObject>> logs = new HashMap<>();

    /**
     * The logs received for a mine id, oldest first.
     */
    public synchronized List<JsonObject> logs(String mineId) {
        List<JsonObject> received = logs.get(mineId);
        return received == null ? new ArrayList<JsonObject>() : new ArrayList<>(received);
    }

    @Override
    public synchronized Response handle(Request request) {
        String[] path = request.path.split("/");
        if (!"POST".equals(request.method) || path.length != 2 || !"tr".equals(path[0])) {
            return Response.error(404, "api.notFound");
        }
        JsonElement body = request.jsonElement();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Response.error(400, "logs.empty");
        }
        JsonArray array = body.getAsJsonArray();
        List<JsonObject> received = logs.get(path[1]);
        if (received == null) {
            received = new ArrayList<>();
            logs.put(path[1], received);
        }
        for (JsonElement log : array) {
            received.add(log.getAsJsonObject());
        }
        return Response.ok("{}");
    }
}
