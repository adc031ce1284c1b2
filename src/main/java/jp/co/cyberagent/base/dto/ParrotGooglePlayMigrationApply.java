package jp.co.cyberagent.base.dto;

/**
 * Body of a migration through a linked Google Play Games account.
 */
public class ParrotGooglePlayMigrationApply extends ParrotApiBody<ParrotLog> {
    public Migration migration = new Migration();

    public static class Migration {
        public GooglePlay googlePlay = new GooglePlay();
        public static class GooglePlay {
            public String authCode;
        }
    }
}
