/*
 * Describes one user action for Mine as plain public fields. The fields are grouped into client,
 * user and page objects, and the data that belongs to one event goes in the contents map. The
 * three groups start as empty objects, so callers can set nested fields directly. id_space,
 * contents and categories start null until they are filled.
 */
package jp.co.cyberagent.base.dto.mine;

import java.util.List;
import java.util.Map;

/**
 * An action log of Mine, stored in the mine_logs table until it is sent.
 */
public class ActionLog extends AbstractMineLog {
    public String uuid;
    public String schema;
    public String time;
    public String platform;
    public String[] id_space;
    public String action_type;
    public Client client = new Client();
    public User user = new User();
    public Page page = new Page();
    public Map<String, Object> contents;

    public static class Client {
        public String ad_id;
        public String device_id;
        public String device_model;
        public String ip;
        public String os;
        public String os_version;
        public String useragent;
        public String session_id;
    }

    public static class User {
        public String as_user_id;
        public Attribute attribute = new Attribute();
        /**
         * A primitive, so it reads false whenever it is not set.
         */
        public boolean active_user;

        public static class Attribute {
            public String service_user_id;
        }
    }

    public static class Page {
        public List<String> categories;
        public String page_id;
        public String url;
        public String cookie;
        public String inflow_id;
        public String referrer;
    }
}
