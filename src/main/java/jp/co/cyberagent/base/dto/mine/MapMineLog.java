package jp.co.cyberagent.base.dto.mine;

import java.util.Map;

/**
 * A free-form Mine log, stored in the simple_mine_log table until it is sent.
 */
public class MapMineLog extends AbstractMineLog {
    public Map<String, Object> map;
}
