/*
 * Custom view that fills one white closed outline of rounded lobes built from cubic curves, at a
 * fixed 210 by 210 pixel size. Paint and Path are created once per instance, and each draw resets
 * the path and rebuilds the same outline before filling it.
 */
package jp.co.cyberagent.valencia.ui.settings.license.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SmokeView extends View {
    private Paint paint;
    private Path  path;

    public SmokeView(Context context) {
        super(context);
        init();
    }

    public SmokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmokeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are overridden by this raw pixel size, which covers the outline's span
        // of about 2 to 210 on both axes.
        setMeasuredDimension(210, 210);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The reused Path is cleared so each frame holds only one outline.
        path.reset();
        // The outline starts and ends at (177, 104), so the last cubic closes it without a
        // closePath call; the topmost lobe peaks at (102, 3) and the bottom one at (102, 208).
        path.moveTo(177, 104);
        path.cubicTo(174, 103, 171, 102, 168, 102);
        path.cubicTo(169, 98, 170, 94, 170, 89);
        path.cubicTo(170, 72, 158, 58, 143, 54);
        path.cubicTo(143, 51, 144, 48, 144, 45);
        path.cubicTo(144, 22, 125, 3, 102, 3);
        path.cubicTo(79, 3, 61, 22, 61, 45);
        path.cubicTo(61, 47, 61, 48, 61, 50);
        path.cubicTo(45, 56, 33, 71, 33, 89);
        path.cubicTo(33, 94, 34, 98, 35, 102);
        path.cubicTo(17, 106, 2, 123, 2, 143);
        path.cubicTo(2, 166, 21, 184, 44, 184);
        path.cubicTo(51, 184, 57, 183, 63, 180);
        path.cubicTo(69, 196, 84, 208, 102, 208);
        path.cubicTo(121, 208, 137, 195, 142, 179);
        path.cubicTo(144, 180, 147, 181, 149, 182);
        path.cubicTo(171, 190, 194, 178, 202, 157);
        path.cubicTo(210, 135, 198, 111, 177, 104);

        canvas.drawPath(path, paint);
    }
}
