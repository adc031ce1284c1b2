package com.cytaza.binding.internal;

/**
 * The single value emitted for events that carry no data.
 */
public enum Notification {
    INSTANCE
}
