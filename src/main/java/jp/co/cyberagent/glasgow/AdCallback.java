package jp.co.cyberagent.glasgow;

import java.util.List;

import jp.co.cyberagent.glasgow.model.AdCompatible;

/**
 * アドリクエストのコールバック
 */
public interface AdCallback {

    /**
     * @param ads 広告データ。エラー時はNullとなります。
     * @param error エラーが起こったときのみ非Nullとなります。
     */
    public void onCallback(List<AdCompatible> ads, Exception error);
}
