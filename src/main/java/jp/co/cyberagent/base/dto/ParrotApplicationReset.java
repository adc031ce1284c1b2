package jp.co.cyberagent.base.dto;

/**
 * Body of a user token reset.
 */
public class ParrotApplicationReset extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
}
