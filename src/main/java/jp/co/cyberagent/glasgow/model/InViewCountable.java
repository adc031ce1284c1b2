package jp.co.cyberagent.glasgow.model;

/**
 * Exposes an in-view URL plus a flag recording whether it was sent.
 */
public interface InViewCountable {
    String getInViewUrl();
    boolean isInViewSent();
    void setIsInViewSent(boolean isInViewSent);
}
