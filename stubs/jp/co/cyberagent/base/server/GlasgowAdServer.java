// Stand-in for the Glasgow ad server and its error-report server: answers ad requests from a small in-memory ad list and counts impressions, in-views and clicks.
package jp.co.cyberagent.base.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.base.server.SdkServer.Request;
import jp.co.cyberagent.base.server.SdkServer.Response;

/**
 * GET ad?ad_spot=..&count=..&offset=.. answers the spot's ads, each with its own impression,
 * in-view and click URLs on this server; POST report keeps the SDK's error reports.
 */
public final class GlasgowAdServer implements SdkServer.Route {

    static final class Ad {
        String id;
        String format;
        String title;
        String landingUrl;
        int impressions;
        int inViews;
        int clicks;
    }

    private final Map<String, List<Ad>> spots = new HashMap<>();
    private final Map<String, Ad> ads = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    /**
     * Adds an ad to a spot's list.
     */
    public synchronized void putAd(String spot, String adId, String format, String title, String landingUrl) {
        Ad ad = new Ad();
        ad.id = adId;
        ad.format = format;
        ad.title = title;
        ad.landingUrl = landingUrl;
        ads.put(adId, ad);
        List<Ad> list = spots.get(spot);
        if (list == null) {
            list = new ArrayList<>();
            spots.put(spot, list);
        }
        list.add(ad);
    }

    public synchronized int impressions(String adId) {
        return ads.get(adId).impressions;
    }

    public synchronized int inViews(String adId) {
        return ads.get(adId).inViews;
    }

    public synchronized int clicks(String adId) {
        return ads.get(adId).clicks;
    }

    /**
     * The error reports received, each the failed request's parameters.
     */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public synchronized Response handle(Request request) {
        switch (request.path) {
            case "ad":
                return ads(request);
            case "report":
                reports.add(request.json());
                return Response.ok("{}");
            default:
                break;
        }
        Ad ad = ads.get(request.query.get("ad"));
        if (ad == null) {
            return Response.error(404, "ad.notFound");
        }
        switch (request.path) {
            case "imp":
                ad.impressions++;
                return Response.ok("{}");
            case "inview":
                ad.inViews++;
                return Response.ok("{}");
            case "click": {
                ad.clicks++;
                JsonObject response = new JsonObject();
                response.addProperty("url", ad.landingUrl);
                return Response.ok(response.toString());
            }
            default:
                return Response.error(404, "api.notFound");
        }
    }

    private Response ads(Request request) {
        List<Ad> list = spots.get(request.query.get("ad_spot"));
        if (list == null) {
            return Response.error(404, "spot.notFound");
        }
        int count = request.query.containsKey("count") ? Integer.parseInt(request.query.get("count")) : 1;
        int offset = request.query.containsKey("offset") ? Integer.parseInt(request.query.get("offset")) : 0;
        JsonArray array = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            Ad ad = list.get(i);
            JsonObject content = new JsonObject();
            content.addProperty("title", ad.title);
            content.addProperty("landing_url", ad.landingUrl);
            JsonObject json = new JsonObject();
            json.addProperty("format", ad.format);
            json.add("content", content);
            json.addProperty("imp_url", request.host + "imp?ad=" + ad.id);
            json.addProperty("inview_url", request.host + "inview?ad=" + ad.id);
            json.addProperty("click_url", request.host + "click?ad=" + ad.id);
            array.add(json);
        }
        JsonObject response = new JsonObject();
        response.add("ads", array);
        return Response.ok(response.toString());
    }
}
