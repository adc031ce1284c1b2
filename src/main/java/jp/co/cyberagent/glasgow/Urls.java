/*
 * Resolves the ad and error-report endpoints once, when the enum initializes: the
 * "jp.co.cyberagent.base.server" system property becomes a prefix if set, otherwise a fixed https
 * host is used.
 */
package jp.co.cyberagent.glasgow;

enum Urls {
    SINGLETON;
    /**
     * Evaluated at class load, so the property must be set before Urls is first touched.
     */
    static final String BASE_URL = getBaseUrl();
    static final String ERR_REPORT_URL = getErrReportUrl();

    static String getBaseUrl() {
        // The same "jp.co.cyberagent.base.server" setting as the Base SDK's points it at that host.
        String server = System.getProperty("jp.co.cyberagent.base.server");
        return server != null ? server + "/ads.host.example" : String.format("https://%s", "ads.host.example");
    }

    static String getErrReportUrl() {
        String server = System.getProperty("jp.co.cyberagent.base.server");
        return server != null ? server + "/errlog.host.example" : String.format("https://%s", "errlog.host.example");
    }
}
