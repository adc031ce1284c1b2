/*
 * Carries one ad creative's text, links and option map, and moves it through an Android Parcel.
 * The scalar fields go in a fixed write and read sequence. The option map is flattened into a
 * Bundle of numbered keys and rebuilt on read. getTargetViewOption turns the map's target_view
 * entry into an AdCrossOptionTargetView.
 */
package jp.co.cyberagent.base.dto;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 広告のクリエイティブ.
 */
@Deprecated
public class AdCrossCreative extends Loggable implements Parcelable {
    /** map key. */
    private static final String MAP_KEY = "map_key";
    /** map value. */
    private static final String MAP_VALUE = "map_value";
    /** map size. */
    private static final String MAP_SIZE = "map_size";

    /** クリエイティブID. */
    public int cid;
    /** テキスト. */
    public String text;
    /** 画像または文字のタイトル. */
    public String title;
    /** 説明. */
    public String description;
    /** HTML. */
    public String html;
    /** クリックURL. */
    public String click_url;
    /** Imgurl. */
    public String img_url;
    /** オプション. */
    public Map<String, String> option;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(html);
        dest.writeString(click_url);
        dest.writeString(img_url);
        // The bundle is written even when option is null or empty, so the read side always finds
        // one at this position.
        Bundle mapBundle = new Bundle();
        if (option != null && !option.isEmpty()) {
            mapBundle.putInt(MAP_SIZE, option.size());
            // エントリごとに番号付きのキーで保存する
            int index = 0;
            // Example: {target_view=wv} is stored as map_size=1, map_key0=target_view,
            // map_value0=wv. A key and its value share one index, so the map's iteration order
            // does not matter.
            for (Map.Entry<String, String> entry : option.entrySet()) {
                mapBundle.putString(MAP_KEY + index, entry.getKey());
                mapBundle.putString(MAP_VALUE + index, entry.getValue());
                index++;
            }
        }
        dest.writeBundle(mapBundle);
    }

    /** {@link Creator}. */
    public static final Parcelable.Creator<AdCrossCreative> CREATOR = new Creator<AdCrossCreative>() {
        @Override
        public AdCrossCreative[] newArray(final int size) {
            return new AdCrossCreative[size];
        }

        @Override
        public AdCrossCreative createFromParcel(final Parcel source) {
            return new AdCrossCreative(source);
        }
    };

    /** デフォルトコンストラクタ. */
    public AdCrossCreative() {
        // デフォルトコンストラクタ
    }

    /**
     * コンストラクタ.
     *
     * @param in AdCrossCreative
     */
    public AdCrossCreative(final Parcel in) {
        cid = in.readInt();
        text = in.readString();
        title = in.readString();
        description = in.readString();
        html = in.readString();
        click_url = in.readString();
        img_url = in.readString();
        Bundle mapBundle = in.readBundle();
        if (mapBundle != null) {
            this.option = new HashMap<>();
            // getInt returns 0 when map_size is absent, as it is for an empty option. The loop
            // then adds nothing, and option ends up an empty map rather than null.
            int size = mapBundle.getInt(MAP_SIZE);
            for (int i = 0; i < size; i++) {
                option.put(mapBundle.getString(MAP_KEY + i), mapBundle.getString(MAP_VALUE + i));
            }
        }
    }

    /**
     * @return ViewOption
     */
    public AdCrossOptionTargetView getTargetViewOption() {
        // Yields null when option is null, and also when target_view is missing or matches none of
        // the enum's codes, because of returns null then; "wv" maps to WEB_VIEW.
        return option == null ? null : AdCrossOptionTargetView.of(option.get("target_view"));
    }
}
