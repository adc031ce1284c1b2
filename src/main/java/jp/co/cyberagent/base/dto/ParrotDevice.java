package jp.co.cyberagent.base.dto;

/**
 * The device registered with Parrot: its id and the secret token that signs its calls.
 */
public class ParrotDevice extends Loggable implements Validatable {
    public String id;
    public String token;

    @Override
    public boolean isValid() {
        return id != null && token != null;
    }
}
