// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework.media;

import java.util.ArrayList;
import java.util.List;

public class NotificationOptions {
    private List<String> actions = new ArrayList<>();
    private int[] compatActionIndices = new int[0];
    private long skipStepMs;
    private String targetActivityClassName;

    public List<String> getActions() { return actions; }

    public static final class Builder {
        private final NotificationOptions options = new NotificationOptions();

        public Builder setActions(List<String> actions, int[] compatActionIndices) {
            for (int index : compatActionIndices) {
                if (index < 0 || index >= actions.size()) throw new IllegalArgumentException("index " + index + " is out of range");
            }
            options.actions = new ArrayList<>(actions);
            options.compatActionIndices = compatActionIndices.clone();
            return this;
        }

        public Builder setSkipStepMs(long skipStepMs) { options.skipStepMs = skipStepMs; return this; }

        public Builder setTargetActivityClassName(String className) { options.targetActivityClassName = className; return this; }

        /**
         * Gives the builder's own object, not a new one as the framework does, so later setters
         * still change it.
         */
        public NotificationOptions build() { return options; }
    }
}
