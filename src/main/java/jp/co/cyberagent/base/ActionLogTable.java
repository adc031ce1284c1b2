/*
 * Stores ActionLog entries as flat rows in the mine_logs table and rebuilds them from cursor rows.
 * toValues and createEntity are the hooks the EntityDao base calls, and they pass to toMap and
 * toActionLog. Nested client, user and page fields become prefixed columns, and list or map fields
 * are saved as JSON text. id_space, page_categories and contents are read back through the
 * helper's readCached, which is also given a Producer that supplies a default value. Rows are
 * written without a user_np_user_id value, so that column is never filled by this class.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.base.async.Producer;
import jp.co.cyberagent.base.database.DbEntity;
import jp.co.cyberagent.base.database.EntityCursor;
import jp.co.cyberagent.base.database.EntityDao;
import jp.co.cyberagent.base.dto.mine.ActionLog;
import jp.co.cyberagent.base.util.JsonUtil;

class ActionLogTable extends EntityDao {


    /**
     * Every column is TEXT, including user_active_user, which holds one of the ActionLogBuilder
     * active-user constants and is read back with getIntColumn.
     */
    static final String SCHEMA = EntityDao.createTableSql(
            "mine_logs", "uuid TEXT,mine_id TEXT," +
                    "action_type TEXT,client_ad_id TEXT,client_device_id TEXT,client_device_model TEXT,client_ip TEXT," +
                    "client_os TEXT,client_os_version TEXT,client_useragent TEXT,client_session_id TEXT," +
                    "time TEXT,platform TEXT,id_space TEXT,schema TEXT,user_as_user_id TEXT,user_np_user_id TEXT,user_attribute_service_user_id TEXT,user_active_user TEXT," +
                    "page_categories TEXT,page_page_id TEXT,page_url TEXT,page_cookie TEXT,page_inflow_id TEXT,page_referrer TEXT," +
                    "contents TEXT"
    );

    /**
     * Shares the CabaseDbHelper singleton, so this table uses the same database as any other user
     * of that helper.
     */
    ActionLogTable(Context context) {
        super(CabaseDbHelper.getInstance(context));
    }

    /**
     * The helper field is typed by EntityDao, so it is cast here to reach readCached.
     */
    private CabaseDbHelper store() {
        return ((CabaseDbHelper)this.helper);
    }

    @Override
    protected String tableName() {
        return "mine_logs";
    }

    @Override
    protected HashMap toValues(DbEntity entity) {
        return toMap((ActionLog) entity);
    }

    @Override
    protected DbEntity createEntity(EntityCursor cursor) {
        return toActionLog(cursor);
    }

    /**
     * Keys must match the SCHEMA column names exactly, since this map becomes the row values.
     */
    protected HashMap<String, Object> toMap(ActionLog instance) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("action_type", instance.action_type);
        map.put("client_ad_id", instance.client.ad_id);
        map.put("client_device_id", instance.client.device_id);
        map.put("client_device_model", instance.client.device_model);
        map.put("client_ip", instance.client.ip);
        map.put("client_os", instance.client.os);
        map.put("client_os_version", instance.client.os_version);
        map.put("client_useragent", instance.client.useragent);
        map.put("client_session_id", instance.client.session_id);
        map.put("platform", instance.platform);
        // id_space, page_categories and contents are stored as JSON text; toActionLog reads them
        // back through readCached with the matching class.
        map.put("id_space", JsonUtil.toJson(instance.id_space));
        map.put("user_as_user_id", instance.user.as_user_id);
        map.put("user_attribute_service_user_id", instance.user.attribute.service_user_id);
        // The boolean is stored as one of two builder constants; toActionLog treats any value
        // other than ACTIVE_USER_TRUE as false.
        map.put("user_active_user", instance.user.active_user ? ActionLogBuilder.ACTIVE_USER_TRUE : ActionLogBuilder.ACTIVE_USER_FALSE);
        map.put("mine_id", instance.mine_id);
        map.put("time", instance.time);
        map.put("schema", instance.schema);
        map.put("uuid", instance.uuid);
        // A null category list stays a SQL null instead of JSON text, so the page-presence test in
        // toActionLog can see it as absent.
        map.put("page_categories", instance.page.categories == null ? null : JsonUtil.toJson(instance.page.categories));
        map.put("page_page_id", instance.page.page_id);
        map.put("page_url", instance.page.url);
        map.put("page_cookie", instance.page.cookie);
        map.put("page_inflow_id", instance.page.inflow_id);
        map.put("page_referrer", instance.page.referrer);
        map.put("contents", JsonUtil.toJson(instance.contents));
        return map;
    }

    /**
     * Fills a fresh ActionLog column by column, replacing nested objects with null when their
     * columns say they are absent.
     */
    protected ActionLog toActionLog(EntityCursor cursor) {
        final ActionLog log = new ActionLog();
        log.action_type = cursor.getStringColumn("action_type");
        log.client.ad_id = cursor.getStringColumn("client_ad_id");
        log.client.device_id = cursor.getStringColumn("client_device_id");
        log.client.device_model = cursor.getStringColumn("client_device_model");
        log.client.ip = cursor.getStringColumn("client_ip");
        log.client.os = cursor.getStringColumn("client_os");
        log.client.os_version = cursor.getStringColumn("client_os_version");
        log.client.useragent = cursor.getStringColumn("client_useragent");
        log.client.session_id = cursor.getStringColumn("client_session_id");
        log.user.as_user_id = cursor.getStringColumn("user_as_user_id");
        if (cursor.getStringColumn("user_attribute_service_user_id") != null) {
            log.user.attribute.service_user_id = cursor.getStringColumn("user_attribute_service_user_id");
        } else {
            // A null service_user_id drops the whole attribute object instead of keeping an empty
            // one.
            log.user.attribute = null;
        }
        log.user.active_user = cursor.getIntColumn("user_active_user") == ActionLogBuilder.ACTIVE_USER_TRUE;
        log.mine_id = cursor.getStringColumn("mine_id");
        log.time = cursor.getStringColumn("time");
        log.platform = cursor.getStringColumn("platform");

        // The Producer given to readCached builds a default id_space: "np" always, plus "as" when
        // as_user_id is non-empty. For example, as_user_id "u1" gives ["np","as"], while null or
        // "" gives ["np"]. The lookup reads log.user, so as_user_id must be set before this call.
        log.id_space = store().readCached(cursor, "id_space", String[].class, new Producer<String[]>() {
            @Override
            public String[] produce() {
                return defaultIdSpace();
            }

            public String[] defaultIdSpace() {
                List<String> idSpace = new ArrayList<>();
                idSpace.add("np");
                if (log.user.as_user_id != null && !log.user.as_user_id.isEmpty()) {
                    idSpace.add("as");
                }
                return idSpace.toArray(new String[idSpace.size()]);
            }
        });

        log.schema = cursor.getStringColumn("schema");
        log.uuid = cursor.getStringColumn("uuid");
        // The default supplied here is an empty list, while the raw column check below still tests
        // the stored text separately.
        List<String> categories = store().readCached(cursor, "page_categories", ArrayList.class, new Producer() {
            @Override
            public Object produce() {
                return defaultCategories();
            }

            public ArrayList defaultCategories() {
                return new ArrayList();
            }
        });
        // The page object is dropped only when every page column is absent. page_page_id counts as
        // absent when it is empty or null.
        String pageId = cursor.getStringColumn("page_page_id");
        // Both the raw page_categories text and the value returned by readCached must be null for
        // the page to count as absent.
        if ((pageId == null || pageId.isEmpty()) &&
                cursor.getStringColumn("page_url") == null &&
                cursor.getStringColumn("page_cookie") == null &&
                cursor.getStringColumn("page_inflow_id") == null &&
                cursor.getStringColumn("page_referrer") == null &&
                cursor.getStringColumn("page_categories") == null &&
                categories == null) {
            log.page = null;
        } else {
            // Each page field is assigned only when its column holds a value, and otherwise keeps
            // whatever the new ActionLog's page object already had.
            if (categories != null) log.page.categories = categories;
            if (pageId != null && !pageId.isEmpty()) {
                log.page.page_id = cursor.getStringColumn("page_page_id");
            }
            if (cursor.getStringColumn("page_url") != null) {
                log.page.url = cursor.getStringColumn("page_url");
            }
            if (cursor.getStringColumn("page_cookie") != null) {
                log.page.cookie = cursor.getStringColumn("page_cookie");
            }
            if (cursor.getStringColumn("page_inflow_id") != null) {
                log.page.inflow_id = cursor.getStringColumn("page_inflow_id");
            }
            if (cursor.getStringColumn("page_referrer") != null) {
                log.page.referrer = cursor.getStringColumn("page_referrer");
            }
        }

        // The Producer supplies an empty HashMap as the default value for contents.
        log.contents = store().readCached(cursor, "contents", Map.class, new Producer() {
            @Override
            public Object produce() {
                return defaultContents();
            }

            public Map defaultContents() {
                return new HashMap();
            }
        });

        return log;
    }
}
