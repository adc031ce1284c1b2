package jp.co.cyberagent.base.dto;

/**
 * Client log sent with Parrot calls.
 */
public class ParrotLog extends Loggable {
    public Common common = new Common();

    public static class Common {
        public String client_ip;
        public String ad_id;
        public String frm_id;
    }
}
