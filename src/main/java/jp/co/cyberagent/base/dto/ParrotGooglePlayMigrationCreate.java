/*
 * Request body pairing the user token with a Google Play Games auth code. The nested objects start
 * non-null, and overwrite, a primitive, reads false unless set.
 */
package jp.co.cyberagent.base.dto;

/**
 * Body of a Google Play Games link.
 */
public class ParrotGooglePlayMigrationCreate extends ParrotApiBody<ParrotLog> {
    public ParrotUserToken user = new ParrotUserToken();
    public Migration migration = new Migration();

    public static class Migration {
        public GooglePlay googlePlay = new GooglePlay();
        public boolean overwrite;

        public static class GooglePlay {
            public String authCode;
        }
    }
}
