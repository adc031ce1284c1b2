package jp.co.cyberagent.glasgow.model;

/**
 * Exposes the URL tied to a click on the item.
 */
public interface ClickCountable {
    String getClickUrl();
}
