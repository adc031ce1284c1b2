/*
 * Converts MapMineLog entities to and from rows of the simple_mine_log table, which has one text
 * column. Writing turns the entity's map into JSON text. Reading gets that column back as a Map
 * through the shared database helper.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.base.async.Producer;
import jp.co.cyberagent.base.database.DbEntity;
import jp.co.cyberagent.base.database.EntityCursor;
import jp.co.cyberagent.base.database.EntityDao;
import jp.co.cyberagent.base.dto.mine.MapMineLog;
import jp.co.cyberagent.base.util.JsonUtil;

public class MapMineLogTable extends EntityDao {
    static final String SCHEMA = createTableSql("simple_mine_log", "map TEXT");

    MapMineLogTable(Context context) {
        super(CabaseDbHelper.getInstance(context));
    }

    @Override
    protected String tableName() {
        // Must equal the table name given to createTableSql in SCHEMA, since rows are read and
        // written under this name.
        return "simple_mine_log";
    }

    @Override
    protected HashMap toValues(DbEntity entity) {
        return toValues((MapMineLog) entity);
    }

    protected HashMap<String, Object> toValues(MapMineLog entity) {
        HashMap<String, Object> map = new HashMap<String, Object>();

        map.put("map", JsonUtil.toJson(entity.map));

        return map;
    }


    @Override
    protected DbEntity createEntity(EntityCursor cursor) {
        return fromCursor(cursor);
    }

    protected MapMineLog fromCursor(EntityCursor cursor) {
        MapMineLog result = new MapMineLog();
        // The Producer handed to readCached makes a new empty HashMap each time it is asked, so no
        // two entities share a default map object.
        result.map = (Map) getHelper().readCached(cursor, "map", Map.class, new Producer() {
            @Override
            public Object produce() {
                return createMap();
            }

            public Map createMap() {
                return new HashMap();
            }
        });

        return result;
    }

    private CabaseDbHelper getHelper() {
        // The constructor passed a CabaseDbHelper to the superclass, which is why this cast holds.
        return (CabaseDbHelper) helper;
    }


}
