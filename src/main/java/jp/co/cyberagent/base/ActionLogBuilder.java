/*
 * Collects action-log fields through chained setters and turns them into an ActionLog wrapped in
 * an ActionLogClient, together with the given AsyncDao and a MineLogApi. build() calls
 * newActionLog(), which fills in a fresh UUID and timestamp, device and client data from Build and
 * BaseSettings, and the values set on this builder. Most string setters ignore null or empty input
 * and keep the prior value, while contents and mineId store whatever they get. The builder can be
 * reused: each build() makes a new log, and page IDs keep accumulating across calls.
 */
package jp.co.cyberagent.base;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jp.co.cyberagent.base.database.AsyncDao;
import jp.co.cyberagent.base.dto.mine.ActionLog;
import jp.co.cyberagent.base.util.DateUtil;

/**
 * アクション計測ログの作成を担うBuilderです
 */
public class ActionLogBuilder {
    private static final String TAG = ActionLogBuilder.class.getCanonicalName();
    private static final ActionLog[] EMPTY_LOG = {};
    private static final String CLIENT_OS = "Android";
    private static final String PLATFORM = "native";
    private static final String PAGE_IDS_SEPARATOR = "|";

    public static final Integer ACTIVE_USER_TRUE = 1;
    public static final Integer ACTIVE_USER_FALSE = 0;

    /**
     * The dao arrives raw and becomes the AsyncDao<ActionLog> handed to every built client; each
     * builder creates its own MineLogApi.
     */
    public ActionLogBuilder(Mine mine, AsyncDao dao) {
        mMine = mine;
        mAsyncDaoAdapter = dao;
        mMineApi = new MineLogApi();
    }

    /**
     * スキーマのバージョンを設定します
     * @param version バージョン
     * @return ActionLogBuilder
     */
    public ActionLogBuilder version(String version) {
        this.version = version;
        return this;
    }

    /**
     * 計測ログのアクションタイプを設定します
     * @param actionType アクションタイプ
     * @return ActionLogBuilder
     */
    public ActionLogBuilder actionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    /**
     * 計測ログのサービスユーザIDを設定します
     *
     * @param userId ユーザID
     * @return ActionLogBuilder
     */
    public ActionLogBuilder serviceUserId(String userId) {
        this.serviceUserId = userId;
        return this;
    }

    /**
     * 計測ログのアクティブユーザフラグを設定します
     *
     * @param activeUser アクティブユーザならtrue
     * @return ActionLogBuilder
     */
    public ActionLogBuilder activeUser(boolean activeUser) {
        this.activeUser = activeUser;
        return this;
    }

    /**
     * 計測ログのページカテゴリを設定します
     *
     * @param pageCategories ページカテゴリ
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageCategories(ArrayList<String> pageCategories) {
        // A null or empty list leaves the previous categories in place, so categories cannot be
        // cleared back to null once set.
        if (pageCategories != null && !pageCategories.isEmpty()) {
            this.pageCategories = pageCategories;
        }

        return this;
    }

    /**
     * 遷移先を一意に識別するためのIDを追加します.
     * 複数回呼び出した場合は、呼び出した順にIDを結合して送信します(区切り文字は"|")
     * @param pageId ページID
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageId(String pageId) {
        // IDs are appended, never replaced; calling pageId("top") then pageId("detail") sends
        // "top|detail".
        if (pageId != null && !pageId.isEmpty()) {
            this.pageIds.add(pageId);
        }
        return this;
    }

    /**
     * 遷移先のページURLを設定します
     *
     * @param pageUrl URL
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageUrl(String pageUrl) {
        if (pageUrl != null && !pageUrl.isEmpty()) {
            this.pageUrl = pageUrl;
        }
        return this;
    }

    /**
     * 計測ログのページクッキーを設定します
     *
     * @param pageCookie ページクッキー
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageCookie(String pageCookie) {
        if (pageCookie != null && !pageCookie.isEmpty()) {
            this.pageCookie = pageCookie;
        }
        return this;
    }

    /**
     * 計測ログのページ遷移ID(流入ID)を設定します
     *
     * @param pageInflowId ページ流入ID
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageInflowId(String pageInflowId) {
        if (pageInflowId != null && !pageInflowId.isEmpty()) {
            this.pageInflowId = pageInflowId;
        }
        return this;
    }

    /**
     * 計測ログのリファラを設定します
     * @param pageReferrer リファラ
     * @return ActionLogBuilder
     */
    public ActionLogBuilder pageReferrer(String pageReferrer) {
        if (pageReferrer != null && !pageReferrer.isEmpty()) {
            this.pageReferrer = pageReferrer;
        }
        return this;
    }

    /**
     * 計測ログのクライアントセッションIDを設定します
     * @param clientSessionId クライアントセッションID
     * @return ActionLogBuilder
     */
    public ActionLogBuilder clientSessionId(String clientSessionId) {
        if (clientSessionId != null && !clientSessionId.isEmpty()) {
            this.clientSessionId = clientSessionId;
        }
        return this;
    }

    /**
     * 計測ログのコンテンツを設定します
     * @param contents ActionLogのコンテンツ
     * @return ActionLogBuilder
     */
    public ActionLogBuilder contents(Map<String, Object> contents) {
        // Unlike the page setters, null is stored as given and clears earlier contents.
        this.contents = contents;
        return this;
    }

    /**
     * 計測ログのmine_idを設定します
     * @param mineId ActionLogのmine_id
     * @return ActionLogBuilder
     */
    public ActionLogBuilder mineId(String mineId) {
        // A null or empty value here makes newActionLog fall back to the Mine instance's own
        // mine_id.
        this.mineId = mineId;
        return this;
    }

    /**
     * ActionLogClientを作成します
     * @return ActionLogClient
     */
    public ActionLogClient build() {
        // Each call builds a separate log with its own UUID and time, so calling build twice
        // yields two distinct logs that share the other fields.
        ActionLog log = newActionLog();
        return new ActionLogClient(mMine, mMineApi, mAsyncDaoAdapter, log);
    }

    private ActionLog newActionLog() {
        ActionLog log = new ActionLog();

        log.uuid = UUID.randomUUID().toString();
        // The schema joins action type and version with a slash, e.g. actionType "click" and
        // version "2" give "click/2".
        log.schema = actionType + "/" + version;
        log.time = DateUtil.format(new Date());

        if (mineId != null && !mineId.isEmpty()) {
            log.mine_id = mineId;
        } else {
            log.mine_id = mMine.mMineId;
        }
        log.platform = PLATFORM;

        final BaseSettings settings = mMine.getSettings();
        // Read once and used for both id_space and user.as_user_id, so the two always agree.
        final String loginDekaUserId = settings.getLoginDekaUserId();

        // The ID space always lists "np" and adds "as" only when a Deka login user ID is present,
        // so the array has one or two entries.
        List<String> idSpace = new ArrayList<>();
        idSpace.add("np");
        if (loginDekaUserId != null) {
            idSpace.add("as");
        }
        log.id_space = idSpace.toArray(new String[idSpace.size()]);

        log.action_type = actionType;
        log.contents = contents;
        // Every IpAddressType value is passed, leaving the choice of address to IpAddressUtil.
        log.client.ip = IpAddressUtil.getAddress(IpAddressUtil.IpAddressType.values());
        log.client.os = CLIENT_OS;
        log.client.os_version = Build.VERSION.RELEASE;
        log.client.device_model = Build.MODEL;
        log.client.device_id = settings.getParrotDeviceId();
        log.client.ad_id = settings.mAdvertisingId;
        log.client.useragent = settings.mUserAgent;
        log.client.session_id = clientSessionId;

        log.user.as_user_id = loginDekaUserId;
        log.user.attribute.service_user_id = serviceUserId;
        log.user.active_user = activeUser;

        log.page.categories = pageCategories;
        // An empty pageIds list joins to an empty string rather than null.
        log.page.page_id = TextUtils.join(PAGE_IDS_SEPARATOR, pageIds);
        log.page.url = pageUrl;
        log.page.cookie = pageCookie;
        log.page.inflow_id = pageInflowId;
        log.page.referrer = pageReferrer;

        return log;
    }

    private String version;
    private String actionType;
    private String serviceUserId;
    /**
     * Defaults to true, so logs mark the user active unless activeUser(false) is called.
     */
    private boolean activeUser = true;
    private List<String> pageCategories;
    /**
     * Starts as an empty list and is only ever added to, which the join in newActionLog relies on.
     */
    private List<String> pageIds = new ArrayList<>();
    private String pageUrl;
    private String pageCookie;
    private String pageInflowId;
    private String pageReferrer;
    private String clientSessionId;
    private Map<String, Object> contents;
    private String mineId;

    private final Mine mMine;
    private MineLogApi mMineApi;
    private AsyncDao<ActionLog> mAsyncDaoAdapter;
}
