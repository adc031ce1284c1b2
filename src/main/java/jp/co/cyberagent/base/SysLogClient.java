/*
 * Ties the shared log-client behaviour to SysLog entries and passes every constructor argument to
 * the superclass unchanged.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.SysLog;

public class SysLogClient extends AbstractLogClient<SysLog> {


    public SysLogClient(Mine mine, MineLogApi api, AsyncDao<SysLog> SysLogDao, SysLog defaultLog) {
        super(mine, api, SysLogDao, defaultLog);
    }
}
