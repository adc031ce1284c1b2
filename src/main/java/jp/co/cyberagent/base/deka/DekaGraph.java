package jp.co.cyberagent.base.deka;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvoria.android.sdk.common.Solvoria;
import com.solvoria.android.sdk.common.OAuthToken;

import jp.co.cyberagent.base.Plugin;
import jp.co.cyberagent.base.plugin.DekaAuthInterface;

/**
 * DEKA用プラグイン.
 */
public class DekaGraph extends Plugin implements DekaAuthInterface {
    /** メインスレッド用ハンドラ. */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * コンストラクタ.
     */
    private DekaGraph() {
        // インスタンス化禁止
    }

    /** {@inheritDoc} */
    @Override
    public String getLoginUserId() {
        // Returns null when nobody is logged in. Having no token and having an expired token both
        // count as logged out.
        OAuthToken token = getSolvoria().getOAuthToken();
        if (token == null) {
            return null;
        }

        if (getSolvoria().getOAuthToken().isExpired()) {
            return null;
        }

        return getSolvoria().getLoginUserId();
    }

    /** @return Solvoria. */
    private Solvoria getSolvoria() {
        return Solvoria.oAuth();
    }

    /**
     * DekaGraph生成.
     *
     * @param context コンテキスト
     * @return DekaGraph
     */
    public static DekaGraph create(final Context context) {
        // Solvoria.create runs later on the main thread, not before this method returns. The
        // DekaGraph handed back can therefore exist before Solvoria has been created.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Solvoria.create(context);
            }
        });
        return new DekaGraph();
    }

    /**
     * @return Solvoria
     */
    public static Solvoria to() {
        return ((DekaGraph) DekaGraph.getPlugin(DekaGraph.class)).getSolvoria();
    }
}
