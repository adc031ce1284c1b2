/*
 * Collects application ID, action type, user token and contents through chained setters. build
 * then creates a SysLog stamped with a fresh UUID, the current time, level "info", the given mine
 * ID, the device ID and a client IP. The log is wrapped in a SysLogClient with the given async
 * DAO. Fields never set stay null in the log.
 */
package jp.co.cyberagent.base;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.SysLog;
import jp.co.cyberagent.base.util.DateUtil;

public class SysLogBuilder {

    private static final String TAG = SysLogBuilder.class.getCanonicalName();
    private static final SysLog[] EMPTY_LOG = new SysLog[0];
    private static final String LEVEL = "info";

    private AsyncDao<SysLog> mAsyncDaoAdapter;
    private Mine mine;
    private MineLogApi mMineApi;

    private String applicationId;
    private String actionType;
    private String userToken;
    private Map<String, Object> contents;

    /**
     * Chosen by Mine from the environment, not Mine's own mMineId.
     */
    private String mineId;

    public SysLogBuilder(Mine mine, String mineId,
                         AsyncDao<SysLog> asyncDaoAdapter) {
        this.mine = mine;
        this.mineId = mineId;
        this.mAsyncDaoAdapter = asyncDaoAdapter;
        this.mMineApi = new MineLogApi();
    }

    public SysLogBuilder actionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public SysLogBuilder userToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public SysLogBuilder applicationId(String applicationId) {
        this.applicationId = applicationId;
        return this;
    }

    public SysLogBuilder contents(Map<String, Object> contents) {
        // Kept by reference, so the caller's map itself becomes the contents of every log built
        // afterwards.
        this.contents = contents;
        return this;
    }

    /**
     * Each call makes a new SysLog with its own UUID and time, so one builder can produce several
     * logs with the same settings.
     */
    public SysLogClient build() {
        SysLog item = newSysLog(applicationId, actionType, userToken, contents);
        return new SysLogClient(mine, mMineApi, mAsyncDaoAdapter, item);
    }

    private SysLog newSysLog(String application_id, String action_type,
                             String user_token, Map<String, Object> contents) {

        SysLog sysLog = new SysLog();

        sysLog.uuid = UUID.randomUUID().toString();
        sysLog.time = DateUtil.format(new Date());
        sysLog.level = LEVEL;
        sysLog.application_id = application_id;
        sysLog.mine_id = mineId;
        sysLog.action_type = action_type;
        String parrotDeviceId = mine.getSettings().getParrotDeviceId();
        // A missing device ID is sent as an empty string instead of null.
        sysLog.device_id = parrotDeviceId == null ? "" : parrotDeviceId;
        sysLog.user_token = user_token;
        sysLog.client_ip = IpAddressUtil.getAddress(IpAddressUtil.IpAddressType.values());
        sysLog.contents = contents;
        return sysLog;
    }
}
