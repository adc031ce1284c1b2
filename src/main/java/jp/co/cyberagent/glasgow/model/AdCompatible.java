package jp.co.cyberagent.glasgow.model;

/**
 * Lets a model report whether it is an ad and, if so, expose its AdContent.
 */
public interface AdCompatible {

    boolean isAdvertisement();

    AdContent getAdvertisement();
}
