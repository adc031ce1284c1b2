/*
 * Builds the server request for a batch of map logs by gathering each log's map into one list and
 * posting it under the mine's id.
 */
package jp.co.cyberagent.base;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.base.api.ApiCall;
import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.MineFailureResponse;
import jp.co.cyberagent.base.dto.mine.MapMineLog;

public class MapMineLogClient extends AbstractLogClient<MapMineLog> {
    private Mine mine;
    private MineLogApi api;

    public MapMineLogClient(Mine mine, MineLogApi api, AsyncDao<MapMineLog> mineLogDao, MapMineLog defaultLog) {
        super(mine, api, mineLogDao, defaultLog);
        this.mine = mine;
        this.api = api;
    }

    @Override
    protected ApiCall<Void, MineFailureResponse> mineCall(List<MapMineLog> logs) {
        List list = new ArrayList<>();
        for (MapMineLog log : logs) {
            // Null or empty maps are dropped, so a batch with only empty logs still posts an empty
            // list.
            if (log.map != null && log.map.size() > 0) {
                list.add(log.map);
            }
        }

        return api.postMineLogsById(mine.mMineId, list);
    }
}
