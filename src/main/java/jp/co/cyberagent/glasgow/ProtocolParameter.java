/*
 * Global parameter that sends the chosen protocol's value under the key "protocol" with each ad
 * request.
 */
package jp.co.cyberagent.glasgow;

public class ProtocolParameter implements GlobalParameter {
    private static final String PARAM_PROTOCOL = "protocol";

    private AdRequestParams.Protocol protocol;

    public ProtocolParameter(AdRequestParams.Protocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public String getValue() {
        // Reads the protocol at request time, so a null protocol fails only when a request is
        // built.
        return protocol.getVal();
    }

    @Override
    public String getKey() {
        return PARAM_PROTOCOL;
    }

}
