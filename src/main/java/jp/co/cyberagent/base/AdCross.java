/*
 * Fetches ads from the AdCross API for one keyword or a list of keywords, attaching device and
 * login IDs from the shared settings. onStart records whether the platform limits ad tracking, and
 * the three private ID getters return null while that flag is set, so no IDs go into the request.
 * The flag is false until onStart runs. getAds unwraps the bulk response into its results list.
 */
package jp.co.cyberagent.base;

import android.content.Context;

import java.util.List;

import jp.co.cyberagent.base.api.ApiAsync;
import jp.co.cyberagent.base.api.ApiException;
import jp.co.cyberagent.base.api.ApiFilter;
import jp.co.cyberagent.base.async.Async;
import jp.co.cyberagent.base.async.AsyncException;
import jp.co.cyberagent.base.dto.AdCrossAd;
import jp.co.cyberagent.base.dto.AdCrossAdBulk;

import okhttp3.Response;

/**
 * AdCross API接続プラグインです.
 *
 * <p>
 * 広告トラッキングが制限されている場合、端末やユーザのIDを送信しません.
 * </p>
 *
 * @deprecated AdCross is deprecated
 */
@Deprecated
public class AdCross extends Plugin {

    private static final String TAG = "AdCross";

    private boolean mIsOptOut;

    /**
     * Private so instances come only from create().
     */
    private AdCross() {
    }

    public static AdCross create() {
        return new AdCross();
    }

    /**
     * インスタンスを取得します.
     * @return インスタンス
     */
    public static AdCross to() {
        final AdCross adCross = getPlugin(AdCross.class);
        return adCross;
    }

    @Override
    protected Async<Void, AsyncException> onStart(Context context, Base base) {
        // Assigned only here, so a change to the device setting made afterwards does not reach
        // this flag.
        mIsOptOut = AdvertisingIdHelper.isAdTrackingLimited(context);
        return super.onStart(context, base);
    }

    /**
     * 指定したキーワードを用いてAdCrossAPIを非同期実行します.
     *
     * @param keyword 取得したい広告のキーワード
     * @return Async
     */
    public Async<AdCrossAd, ApiException> getAd(String keyword) {
        return ApiAsync.when(
                AdCrossApi.forAd(keyword)
                        .parrotDeviceId(getParrotDeviceId())
                        .loginDekaUserId(getLoginDekaUserId())
                        .loginAmebaId(getLoginAmebaId())
                        .build());
    }

    /**
     * 指定したキーワードのリストを用いてAdCrossAPIを非同期実行します.
     *
     * @param keywords 取得したい広告のキーワードのリスト
     * @return Async
     */
    public Async<List<AdCrossAd>, ApiException> getAds(List<String> keywords) {
        return ApiAsync.when(
                AdCrossApi.forAds(keywords)
                        .parrotDeviceId(getParrotDeviceId())
                        .loginDekaUserId(getLoginDekaUserId())
                        .loginAmebaId(getLoginAmebaId())
                        .buildBulk())
                .then(new ApiFilter<AdCrossAdBulk, List<AdCrossAd>>() {

                    @Override
                    public List<AdCrossAd> filter(Response raw, AdCrossAdBulk ad) {
                        return extractResults(raw, ad);
                    }

                    protected List<AdCrossAd> extractResults(Response raw, AdCrossAdBulk ad) {
                        // A null body yields null instead of an empty list, so callers must handle
                        // a null result.
                        return (ad == null) ? null : ad.results;
                    }
                });
    }

    /**
     * Each of these getters follows the same rule: null when tracking is limited, otherwise the
     * value from BaseSettings, which is itself null without the matching plugin.
     */
    private String getParrotDeviceId() {
        if (mIsOptOut) {
            return null;
        }
        return getSettings().getParrotDeviceId();
    }

    private String getLoginDekaUserId() {
        if (mIsOptOut) {
            return null;
        }
        return getSettings().getLoginDekaUserId();
    }

    private String getLoginAmebaId() {
        if (mIsOptOut) {
            return null;
        }
        return getSettings().getLoginAmebaId();
    }
}
