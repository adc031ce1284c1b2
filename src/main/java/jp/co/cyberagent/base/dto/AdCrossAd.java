/*
 * Holds one ad's fields and moves them through an Android Parcel. writeToParcel writes the fields
 * in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same sequence. Nested creatives go through AdCrossCreative.CREATOR.
 */
package jp.co.cyberagent.base.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 広告情報.
 */
@Deprecated
public class AdCrossAd extends Loggable implements Parcelable {
    /** ステータス. */
    public int status;
    /** タイプ. */
    public String type;
    /** クリエイティブ. */
    public List<AdCrossCreative> creatives;
    /** FIXME プロダクションID. */
    public int pid;
    /** サイズ横幅. */
    public int width;
    /** サイズ縦幅. */
    public int height;
    /** ターゲット. */
    public String target;
    /** overlay. */
    public boolean overlay;
    /** 広告を表示する頻度. */
    public int interval;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this write sequence must match the reads in the Parcel
        // constructor exactly; adding or moving a field means changing both.
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeTypedList(creatives);
        dest.writeInt(pid);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(target);
        // The boolean travels as an int: true is written as 1, and the non-zero check in the
        // constructor turns it back into true.
        dest.writeInt(overlay ? 1 : 0);
        dest.writeInt(interval);
    }

    /** {@link Parcelable.Creator}. */
    public static Parcelable.Creator<AdCrossAd> CREATOR = new Creator<AdCrossAd>() {
        @Override
        public AdCrossAd[] newArray(final int size) {
            return new AdCrossAd[size];
        }

        @Override
        public AdCrossAd createFromParcel(final Parcel source) {
            return new AdCrossAd(source);
        }
    };

    /** デフォルトコンストラクタ. */
    public AdCrossAd() {
        // デフォルトコンストラクタ
    }

    /**
     * コンストラクタ.
     *
     * @param in AdCrossAD
     */
    public AdCrossAd(final Parcel in) {
        status = in.readInt();
        type = in.readString();
        // creatives is always set to a new list here before readTypedList fills it.
        creatives = new ArrayList<>();
        in.readTypedList(creatives, AdCrossCreative.CREATOR);
        pid = in.readInt();
        width = in.readInt();
        height = in.readInt();
        target = in.readString();
        overlay = in.readInt() != 0;
        interval = in.readInt();
    }
}
