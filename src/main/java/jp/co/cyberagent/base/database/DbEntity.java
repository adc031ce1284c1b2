package jp.co.cyberagent.base.database;

import android.os.Parcel;

/**
 * database entity base
 */
public class DbEntity {
    /**
     * -1 marks an entity not yet stored; a successful insert replaces it with the row id.
     */
    long _id = -1;

    public DbEntity() {
        // do nothing here.
    }

    /**
     * Reads one long to match writeToParcel. Subclasses must read their fields after this, in the
     * order they write them.
     */
    public DbEntity(Parcel in) {
        _id = in.readLong();
    }

    /**
     * override this to add/replace parcel operation
     *
     * @param parcel parcel to write to
     * @param flags  unused
     */
    protected void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(_id);
    }

    /**
     * get unique identifier
     *
     * @return a valid value if has one
     */
    public long getId() {
        return _id;
    }

    /**
     * set _id
     *
     * @param id to be set
     */
    public void setId(long id) {
        _id = id;
    }
}
