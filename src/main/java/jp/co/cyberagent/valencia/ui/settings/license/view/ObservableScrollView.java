/*
 * ScrollView that forwards each scroll position change to one optional listener. A listener set
 * through setScrollListener replaces any earlier one, null stops forwarding, and all four reported
 * offsets are clamped to zero or more.
 */
package jp.co.cyberagent.valencia.ui.settings.license.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private static final String TAG = "ObservableScrollView";

    public interface ScrollListener {
        void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // With no listener set, forwarding is skipped; the base class has already handled the
        // scroll.
        if (scrollListener == null) {
            return;
        }

        // Negative positions reach the listener as 0, so t of -12 is reported as 0.
        scrollListener.onScrollChanged(this, Math.max(0, l), Math.max(0, t), Math.max(0, oldl), Math.max(0, oldt));
    }
}
