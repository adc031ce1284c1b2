/*
 * Custom view that fills three shapes at a fixed 380 by 260 pixel size: a brown band, a beige disk
 * over it, then a light brown band over the disk. Drawing in that order lets each later shape hide
 * part of the earlier ones.
 */
package jp.co.cyberagent.valencia.ui.settings.license.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SaturnView extends View {
    private Paint paint;
    private Path  path;

    public SaturnView(Context context) {
        super(context);
        init();
    }

    public SaturnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SaturnView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The measure specs are ignored in favour of this raw pixel size.
        setMeasuredDimension(380, 260);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(154, 135, 104));  // brown
        paint.setStrokeWidth(10);
        // The back half of the band has corners at (376, 82), (346, 92), (56, 192) and (22, 204),
        // the same points the front half uses, so the two pieces meet at the ends.
        path.moveTo(190, 110);
        path.cubicTo(270, 82, 340, 74, 346, 92);
        path.lineTo(376, 82);
        path.cubicTo(366, 56, 280, 60, 182, 94);
        path.cubicTo(84, 128, 14, 176, 22, 204);
        path.lineTo(56, 192);
        path.cubicTo(50, 174, 110, 136, 190, 110);
        canvas.drawPath(path, paint);

        // Cleared so the disk is drawn as an outline separate from the band already painted.
        path.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(244, 240, 203));  // beige
        // Four cubics trace the disk through (310, 142), (200, 250), (92, 142) and (200, 32), so
        // it spans 218 pixels in each direction.
        path.moveTo(310, 142);
        path.cubicTo(310, 202, 260, 250, 200, 250);
        path.cubicTo(140, 250, 92, 202, 92, 142);
        path.cubicTo(92, 80, 140, 32, 200, 32);
        path.cubicTo(260, 32, 310, 80, 310, 142);
        canvas.drawPath(path, paint);

        // Drawn last so this part of the band lies on top of the lower part of the disk.
        path.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(157, 138, 106));  // light brown
        paint.setStrokeWidth(10);
        path.moveTo(376, 82);
        path.lineTo(346, 92);
        path.lineTo(346, 92);
        path.cubicTo(352, 110, 292, 148, 212, 176);
        path.cubicTo(132, 202, 62, 210, 56, 192);
        path.lineTo(56, 192);
        path.lineTo(22, 204);
        path.cubicTo(32, 230, 118, 226, 216, 192);
        path.cubicTo(314, 158, 384, 110, 376, 82);
        canvas.drawPath(path, paint);
    }
}
