/*
 * Custom view that paints a fixed white cloud silhouette. Every constructor allocates the Paint
 * and Path once through init, onMeasure always reports 136 by 67 pixels, and each draw rebuilds
 * one closed outline of cubic curves and fills it.
 */
package jp.co.cyberagent.valencia.ui.settings.license.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CloudView extends View {
    private Paint paint;
    private Path  path;

    public CloudView(Context context) {
        super(context);
        init();
    }

    public CloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The measure specs are ignored: the size from the super call is overwritten with raw
        // pixels matching the outline's extent, x from 2 to 136 and y from 2 to 67.
        setMeasuredDimension(136, 67);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // The Path is reused across draws, so it is cleared first; without this each frame would
        // append another outline to the old one.
        path.reset();
        path.moveTo(115, 26);
        path.lineTo(114, 26);
        path.cubicTo(110, 12, 97, 2, 82, 2);
        path.cubicTo(70, 2, 59, 8, 54, 18);
        path.cubicTo(51, 17, 49, 17, 46, 17);
        path.cubicTo(36, 17, 27, 23, 23, 32);
        path.cubicTo(22, 32, 21, 32, 19, 32);
        path.cubicTo(9, 32, 2, 40, 2, 49);
        path.cubicTo(2, 59, 9, 67, 19, 67);
        // The bottom edge is a straight run along y 67 written as a cubic, ending at (115, 67)
        // before the right-hand bulge.
        path.cubicTo(24, 67, 109, 67, 115, 67);
        path.cubicTo(126, 67, 136, 58, 136, 47);
        path.cubicTo(136, 35, 126, 26, 115, 26);

        canvas.drawPath(path, paint);
    }
}
