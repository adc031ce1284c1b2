package jp.co.cyberagent.base.dto.mine;

import java.util.Map;

/**
 * A system log of Mine, stored in the sys_logs table until it is sent.
 */
public class SysLog extends AbstractMineLog {
    public String uuid;
    public String time;
    public String level;
    public String application_id;
    public String action_type;
    public String device_id;
    public String user_token;
    public String client_ip;
    public Map<String, Object> contents;
}
