/*
 * Holds the parsed ad list that AdRequestCall builds from the JSON response.
 */
package jp.co.cyberagent.glasgow;

import java.util.List;

import jp.co.cyberagent.glasgow.model.AdContent;

class AdResponse {

    static final int STATUS_OK = 200;

    public List<AdContent> ads;

}
