/*
 * Wraps a list of AdCrossAd results so a batch of ads can travel in a Parcel. writeToParcel stores
 * only the typed list, and the Parcel constructor, used by CREATOR, rebuilds it into a fresh
 * ArrayList.
 */
package jp.co.cyberagent.base.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 広告情報（複数）.
 */
@Deprecated
public class AdCrossAdBulk extends Loggable implements Parcelable {
    /** 広告（複数）. */
    public List<AdCrossAd> results;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
    }

    /** {@link Creator}. */
    public static Parcelable.Creator<AdCrossAdBulk> CREATOR = new Creator<AdCrossAdBulk>() {
        @Override
        public AdCrossAdBulk[] newArray(final int size) {
            return new AdCrossAdBulk[size];
        }

        @Override
        public AdCrossAdBulk createFromParcel(final Parcel source) {
            return new AdCrossAdBulk(source);
        }
    };

    /** デフォルトコンストラクタ. */
    public AdCrossAdBulk() {
        // デフォルトコンストラクタ
    }

    /**
     * コンストラクタ.
     *
     * @param in AdCrossAdBulk
     */
    public AdCrossAdBulk(final Parcel in) {
        results = new ArrayList<>();
        // Each element is decoded by AdCrossAd's Parcel constructor, which reads its own nested
        // creatives in turn, so the write and read order must stay matched at both levels.
        in.readTypedList(results, AdCrossAd.CREATOR);
    }
}
