package jp.co.cyberagent.glasgow;

/**
 * Single-constant enum used as a holder. Both URLs are built once at class load.
 */
enum Urls {
    SINGLETON;
    static final String BASE_URL = getBaseUrl();
    static final String ERR_REPORT_URL = getErrReportUrl();

    static String getBaseUrl() {
        return String.format("https://%s", "ads.host.example");
    }

    static String getErrReportUrl() {
        return String.format("https://%s", "errlog.host.example");
    }
}
