package jp.co.cyberagent.base.dto;

/**
 * Body of the user token creation; only the client log is sent.
 */
public class ParrotApplicationCreate extends ParrotApiBody<ParrotLog> {
}
