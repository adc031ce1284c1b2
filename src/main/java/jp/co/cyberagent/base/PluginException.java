package jp.co.cyberagent.base;

/**
 * Thrown when a plugin is asked for that was not added to {@link Base}.
 */
public class PluginException extends RuntimeException {
}
