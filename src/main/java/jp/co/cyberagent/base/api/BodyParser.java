/*
 * Turns body text into an object of clazz; throwing IOException marks the body invalid.
 */
package jp.co.cyberagent.base.api;

import java.io.IOException;

public interface BodyParser {
    <T> T parseBody(final String body, final Class<T> clazz) throws IOException;
}
