package jp.co.cyberagent.base.dto;

/**
 * クリック時の表示(AdCross用)
 */
@Deprecated
public enum AdCrossOptionTargetView {
    /** Webで見る. */
    WEB_VIEW("wv"),
    /** ブラウザで見る. */
    BROWSER("br"),
    /** 別ウィンドウで見る. */
    BROWSERF("brf"),
    /** ポップアップで見る. */
    POPUP("popup");
    /** option. */
    private String viewOption;

    /**
     * コンストラクタ
     *
     * @param viewOption 種類
     */
    AdCrossOptionTargetView(String viewOption) {
        this.viewOption = viewOption;
    }

    /**
     * @param option option
     * @return {@link AdCrossOptionTargetView} or null
     */
    static AdCrossOptionTargetView of(String option) {
        // Matches on the short code, so "br" gives BROWSER. equals is called on the constant's
        // side, so a null option returns null instead of throwing.
        for (AdCrossOptionTargetView c : values()) {
            if (c.viewOption.equals(option)) {
                return c;
            }
        }
        return null;
    }
}
