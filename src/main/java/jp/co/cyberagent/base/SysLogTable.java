/*
 * Converts SysLog entities to and from rows of the sys_logs table. Eight string fields are stored
 * as text columns exactly as they are. The contents map is stored as JSON text and read back into
 * a Map through the shared database helper. toValues and fromCursor must use the same column names
 * that SCHEMA declares.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.base.async.Producer;
import jp.co.cyberagent.base.database.DbEntity;
import jp.co.cyberagent.base.database.EntityCursor;
import jp.co.cyberagent.base.database.EntityDao;
import jp.co.cyberagent.base.dto.mine.SysLog;
import jp.co.cyberagent.base.util.JsonUtil;

class SysLogTable extends EntityDao {
    /**
     * All nine columns are TEXT. Adding a field means changing this schema, toValues and
     * fromCursor together.
     */
    static final String SCHEMA = createTableSql("sys_logs",
            "time TEXT,"
                    + "level TEXT,"
                    + "application_id TEXT,"
                    + "mine_id TEXT,"
                    + "action_type TEXT,"
                    + "device_id TEXT,"
                    + "user_token TEXT,"
                    + "client_ip TEXT,"
                    + "contents TEXT"
    );

    SysLogTable(Context context) {
        super(CabaseDbHelper.getInstance(context));
    }

    @Override
    protected String tableName() {
        // Must equal the table name given to createTableSql in SCHEMA.
        return "sys_logs";
    }

    @Override
    protected HashMap toValues(DbEntity entity) {
        return toValues((SysLog) entity);
    }

    protected HashMap<String, Object> toValues(SysLog entity) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("time", entity.time);
        map.put("level", entity.level);
        map.put("application_id", entity.application_id);
        map.put("mine_id", entity.mine_id);
        map.put("action_type", entity.action_type);
        map.put("device_id", entity.device_id);
        map.put("user_token", entity.user_token);
        map.put("client_ip", entity.client_ip);
        // Only contents is serialized; the other fields are stored as the strings they already
        // are.
        map.put("contents", JsonUtil.toJson(entity.contents));
        return map;
    }


    @Override
    protected DbEntity createEntity(EntityCursor cursor) {
        return fromCursor(cursor);
    }

    protected SysLog fromCursor(EntityCursor cursor) {
        SysLog result = new SysLog();
        // The plain columns are read directly from the cursor, with no default for a missing
        // value.
        result.time = cursor.getStringColumn("time");
        result.level = cursor.getStringColumn("level");
        result.application_id = cursor.getStringColumn("application_id");
        result.mine_id = cursor.getStringColumn("mine_id");
        result.action_type = cursor.getStringColumn("action_type");
        result.device_id = cursor.getStringColumn("device_id");
        result.user_token = cursor.getStringColumn("user_token");
        result.client_ip = cursor.getStringColumn("client_ip");
        // Unlike the other columns, contents goes through readCached with a Producer that creates
        // a new empty HashMap each time it is asked.
        result.contents = (Map<String, Object>) getHelper().readCached(cursor, "contents", Map.class, new Producer() {
            @Override
            public Object produce() {
                return createMap();
            }

            public Map createMap() {
                return new HashMap<>();
            }
        });
        return result;
    }

    private CabaseDbHelper getHelper() {
        // The constructor passed a CabaseDbHelper to the superclass, which is why this cast holds.
        return (CabaseDbHelper) helper;
    }
}
