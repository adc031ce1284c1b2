/*
 * Builds a free-form log as a nested map. The constructor fills in defaults for IDs, time, app,
 * OS, device, user and an empty contents map, and param calls add entries or override them. A
 * dotted key such as "client.os" becomes nested maps. At build time a schema field is derived from
 * action_type and version, and the map is wrapped in a MapMineLogClient with the given async DAO.
 * The map is not copied into the log, so later param calls on the same builder change logs already
 * built.
 */
package jp.co.cyberagent.base;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.MapMineLog;
import jp.co.cyberagent.base.util.DateUtil;

public class SimpleLogBuilder {
    private static final String CLIENT_OS = "Android";
    private static final String PLATFORM ="native";
    private AsyncDao<MapMineLog> asyncDaoAdapter;
    private Mine mine;
    private MineLogApi mineApi;
    private Map<String, Object> map = new HashMap<>();

    public SimpleLogBuilder(Mine mine,
                            AsyncDao<MapMineLog> asyncDaoAdapter){

        this.mine = mine;
        this.asyncDaoAdapter = asyncDaoAdapter;
        this.mineApi = new MineLogApi();

        putDefaultValue(map);
    }

    /**
     * Entries are copied as given at the top level; dotted keys here are not split, unlike the
     * single-key overloads.
     */
    public SimpleLogBuilder param(Map<String,Object> map){
        this.map.putAll(map);
        return this;
    }

    /**
     * These overloads differ only in static type; every one goes through the dotted-key putMap.
     */
    public SimpleLogBuilder param(String key, Object object){
        putMap(key, object);
        return this;
    }

    public SimpleLogBuilder param(String key, String value){
        putMap(key, value);
        return this;
    }

    public SimpleLogBuilder param(String key, Boolean value){
        putMap(key, value);
        return this;
    }

    public SimpleLogBuilder param(String key, Map<String,Object> map){
        putMap(key, map);
        return this;
    }

    public SimpleLogBuilder param(String key, String[] values){
        putMap(key, values);
        return this;
    }

    public SimpleLogBuilder param(String key, List<String> values){
        putMap(key, values);
        return this;
    }


    private void putMap(String key, Object value){
        putMap(key, value, map);
    }

    /**
     * Every segment but the last names a nested map, which is created when it is missing or when
     * the existing value is not a map; a non-map value is replaced. For example, "client.os" with
     * "Android" puts {"os":"Android"} under "client". An empty key is ignored, and empty middle
     * segments such as the one in "a..b" are skipped.
     */
    private void putMap(String key, Object value, Map<String, Object> map){
        if(TextUtils.isEmpty(key)) return;
        Map<String, Object> currentMap = map;
        // Find deep of dot separated key
        ArrayList<String> keyList = new ArrayList(Arrays.asList(key.split("\\.")));
        // For key "a.b.c", keyList becomes [a, b] and lastKey becomes "c".
        String lastKey = keyList.remove(keyList.size() - 1);
        String[] keyArray  = keyList.toArray(new String[keyList.size()]);

        for(String k : keyArray) {
                if(TextUtils.isEmpty(k)) continue;
                if(currentMap.containsKey(k)
                        && currentMap.get(k) instanceof Map){
                    currentMap = (Map) currentMap.get(k);
                }else {
                    Map<String, Object> levelMap = new HashMap();
                    currentMap.put(k, levelMap);
                    currentMap = levelMap;
                }
        }
        // Overwrites whatever is already at the final key, including a nested map.
        currentMap.put(lastKey, value);
    }

    public MapMineLogClient build() {
        MapMineLog item = create();
        return new MapMineLogClient(mine, mineApi, asyncDaoAdapter, item);
    }

    private MapMineLog create() {
        MapMineLog log = new MapMineLog();
        // The log takes the builder's own map, not a copy.
        log.map = this.map;
        formatValue(log.map);
        return log;
    }

    /**
     * Runs only when no schema is set and both version and action_type exist: action_type
     * "launch_application" with version "0-0-1" gives schema "launch_application/0-0-1", and
     * version is then removed.
     */
    protected void formatValue(Map<String, Object> map) {
        if(!map.containsKey("schema") && map.containsKey("version")  && map.containsKey("action_type") ){
            Object action_type = map.get("action_type");
            Object version= map.get("version");
            putMap("schema", action_type + "/" + version, map);
            map.remove("version");
        }
    }

    /**
     * Called from the constructor, so mine's settings must be readable at that point; any param
     * call afterwards can override these values.
     */
    protected void putDefaultValue(Map<String, Object> map){
        // ID
        String loginDekaUserId = mine.getSettings().getLoginDekaUserId();
        List<String> idSpaceList = new ArrayList<>();
        idSpaceList.add(Mine.ID_SPACE_NP);
        // "np" is always in id_space, and "as" is added only when a logged-in user ID exists.
        if(loginDekaUserId != null) idSpaceList.add(Mine.ID_SPACE_AS);

        // DATA
        putMap("uuid", UUID.randomUUID().toString(),map);
        putMap("time", DateUtil.format(new Date()), map);

        // APP
        putMap("mine_id", mine.mMineId, map);
        putMap("platform", PLATFORM, map);
        putMap("id_space", idSpaceList.toArray(new String[idSpaceList.size()]), map);
        putMap("client.ip", IpAddressUtil.getAddress(IpAddressUtil.IpAddressType.values()), map);

        // OS
        putMap("client.os", CLIENT_OS, map);
        putMap("client.os_version", Build.VERSION.RELEASE, map);
        putMap("client.device_model", Build.MODEL, map);

        // Device ID
        putMap("client.device_id",mine.getSettings().getParrotDeviceId(), map);
        putMap("client.ad_id", mine.getSettings().mAdvertisingId, map);

        // UA
        putMap("client.useragent", mine.getSettings().mUserAgent, map);

        // UserId
        putMap("user.as_user_id", loginDekaUserId, map);
        putMap("user.active_user", true, map);

        // Params
        putMap("contents", new HashMap<String, Object>(), map);
    }

}
