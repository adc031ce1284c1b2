// Stand-in for the support library mediarouter-v7 (not served here), used only by the Cast stand-in: no routes exist on this host.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context) { super(context); }

    public MediaRouteButton(Context context, AttributeSet attrs) { super(context, attrs); }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Nothing to pick, so a wrap_content button takes no room (a plain View would take the whole row). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
