package jp.co.cyberagent.base.dto.mine;

import jp.co.cyberagent.base.database.DbEntity;

/**
 * mineのログをDBに保存するためのdto.
 */
public abstract class AbstractMineLog extends DbEntity {
    /** mineId. */
    public String mine_id;
}
