/*
 * Specializes the generic log client for ActionLog entries; the constructor only hands its four
 * collaborators to the base class.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.ActionLog;

public class ActionLogClient extends AbstractLogClient<ActionLog> {

    public ActionLogClient(Mine mine, MineLogApi api, AsyncDao<ActionLog> dao, ActionLog instance) {
        super(mine, api, dao, instance);
    }
}
