package jp.co.cyberagent.base.dto;

/**
 * The Parrot user id.
 */
public class ParrotUserId extends Loggable {
    public String uid;
}
