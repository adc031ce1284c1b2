/*
 * Parses bodies with JsonUtil.toObject; BaseApi installs one shared instance on each call made by
 * newCall.
 */
package jp.co.cyberagent.base.api;

import java.io.IOException;

import jp.co.cyberagent.base.util.JsonUtil;

public class GsonBodyParser implements BodyParser {
    @Override
    public <T> T parseBody(String body, Class<T> clazz) throws IOException {
        return JsonUtil.toObject(body, clazz);
    }
}
