package jp.co.cyberagent.base.dto;

/**
 * Body of a user token check.
 */
public class ParrotApplicationCheck extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
}
