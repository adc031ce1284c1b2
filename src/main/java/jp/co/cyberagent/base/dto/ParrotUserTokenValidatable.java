package jp.co.cyberagent.base.dto;

import jp.co.cyberagent.base.async.Filter;

/**
 * A response that carries a user token; valid when the token is there.
 */
public abstract class ParrotUserTokenValidatable extends Loggable implements Validatable {
    public ParrotUserToken user;

    @Override
    public boolean isValid() {
        return user != null && user.token != null;
    }

    public static <T extends ParrotUserTokenValidatable> Filter<T, String> toTokenString() {
        return new Filter<T, String>() {
            @Override
            public String filter(T value) {
                return value.user.token;
            }
        };
    }
}
