package jp.co.cyberagent.glasgow.model;

/**
 * Exposes an impression URL plus a flag recording whether it was sent.
 */
public interface ImpCountable {
    String getImpUrl();
    boolean isImpSent();
    void setIsImpSent(boolean isImpSent);
}
