/*
 * Holds one ad: raw field and content maps, a format, and impression, in-view and click URLs.
 * Flags record whether the impression and in-view have been marked sent, read and written through
 * the countable interfaces.
 */
package jp.co.cyberagent.glasgow.model;

import java.util.Map;

public class AdContent implements ClickCountable, ImpCountable, InViewCountable{
    public Map<String, Object> fields;
    public Map<String, Object> content;
    public String format;
    public String impUrl;
    /**
     * Starts false and changes through setIsImpSent, or by direct assignment since the field is
     * public.
     */
    public boolean isImpSent;
    public String clickUrl;

    /**
     * The lower-case v differs from the getter name; with the default GsonConverter this field
     * maps to the JSON key inview_url, not in_view_url.
     */
    public String inviewUrl;
    public boolean isInViewSent;

    @Override
    public String getImpUrl() {
        return impUrl;
    }

    @Override
    public boolean isImpSent() {
        return isImpSent;
    }

    @Override
    public void setIsImpSent(boolean isImpSent) {
        this.isImpSent = isImpSent;
    }

    @Override
    public String getInViewUrl() {
        return inviewUrl;
    }

    @Override
    public boolean isInViewSent() {
        return isInViewSent;
    }

    @Override
    public void setIsInViewSent(boolean isInViewSent) {
        this.isInViewSent = isInViewSent;
    }

    @Override
    public String getClickUrl() {
        return clickUrl;
    }
}
