// Stand-in for the AdCross ad server of the Base SDK: answers ad requests from a small in-memory ad list.
package jp.co.cyberagent.base.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cyberagent.base.server.SdkServer.Request;
import jp.co.cyberagent.base.server.SdkServer.Response;

/**
 * GET adc/{ad} answers one ad, GET bulk/{ad,ad,..} the known ones among several; each request is
 * counted per ad.
 */
public final class AdCrossServer implements SdkServer.Route {

    private final Map<String, JsonObject> ads = new LinkedHashMap<>();
    private final Map<String, Integer> requests = new LinkedHashMap<>();

    /**
     * Adds an ad with one creative to the list the server answers from.
     */
    public synchronized void putAd(String ad, String title, String clickUrl, String imageUrl) {
        JsonObject creative = new JsonObject();
        creative.addProperty("cid", ads.size() + 1);
        creative.addProperty("title", title);
        creative.addProperty("click_url", clickUrl);
        creative.addProperty("img_url", imageUrl);
        JsonArray creatives = new JsonArray();
        creatives.add(creative);

        JsonObject json = new JsonObject();
        json.addProperty("status", 200);
        json.addProperty("type", "banner");
        json.add("creatives", creatives);
        json.addProperty("pid", ads.size() + 1);
        ads.put(ad, json);
    }

    public synchronized int requestCount(String ad) {
        Integer count = requests.get(ad);
        return count == null ? 0 : count;
    }

    @Override
    public synchronized Response handle(Request request) {
        String[] path = request.path.split("/");
        if (path.length != 2) {
            return new Response(404, "{}");
        }
        if ("adc".equals(path[0])) {
            count(path[1]);
            JsonObject ad = ads.get(path[1]);
            return ad == null ? new Response(404, "{}") : Response.ok(ad.toString());
        }
        if ("bulk".equals(path[0])) {
            JsonArray results = new JsonArray();
            for (String id : path[1].split(",")) {
                count(id);
                if (ads.containsKey(id)) {
                    results.add(ads.get(id));
                }
            }
            JsonObject response = new JsonObject();
            response.add("results", results);
            return Response.ok(response.toString());
        }
        return new Response(404, "{}");
    }

    private void count(String ad) {
        requests.put(ad, requestCount(ad) + 1);
    }
}
