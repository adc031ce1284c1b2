/*
 * Filled on PlayUtil's loader thread, then read by Glasgow for each request.
 */
package jp.co.cyberagent.glasgow;

/**
 * GoogleAdvertisingIdとオプトアウトフラグを保持するクラス
 */
class PlayAdStatus {
    String adId;
    boolean isOptOut;
}
