// Stand-in for the support library mediarouter-v7 (not served here), used only by the Cast stand-in: no routes exist on this host.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {
    private final List<String> controlCategories;

    MediaRouteSelector(List<String> controlCategories) { this.controlCategories = controlCategories; }

    public List<String> getControlCategories() { return controlCategories; }

    public static final class Builder {
        private final List<String> categories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (category == null) throw new IllegalArgumentException("category must not be null");
            if (!categories.contains(category)) categories.add(category);
            return this;
        }

        public MediaRouteSelector build() { return new MediaRouteSelector(new ArrayList<>(categories)); }
    }
}
