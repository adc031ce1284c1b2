/*
 * Draws a fixed picture by filling a series of shapes in raw pixel coordinates, in painter's
 * order, so each later shape covers any earlier one it overlaps. One Paint and one Path are
 * created at construction and reused for every shape, and onDraw calls reset on both between
 * shapes so the color and geometry of one shape do not carry into the next. The view always
 * reports a 200 by 260 size, and the drawing's coordinates fit inside it.
 */
package jp.co.cyberagent.valencia.ui.settings.license.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SpaceShuttleView extends View {

    /**
     * Reused for every shape; each block sets its own color and anti-aliasing because reset
     * returns the paint to its defaults.
     */
    private Paint paint;
    /**
     * Holds the geometry of the shape being drawn; blocks that draw two pieces add the second
     * piece as a new subpath with moveTo.
     */
    private Path path;

    public SpaceShuttleView(Context context) {
        super(context);
        initialize();
    }

    public SpaceShuttleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SpaceShuttleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Called by each constructor so both objects exist before the first onDraw, which then
     * allocates nothing per frame.
     */
    private void initialize() {
        paint = new Paint();
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size that super computed from the specs, so the view is 200 by 260 pixels
        // whatever the parent allows; the shapes span x 0 to 190 and y 2 to 258.
        setMeasuredDimension(200, 260);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The style is set only here; after each later reset the paint falls back to its default
        // style, which is also fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(212, 224, 224));
        // Left column: a 36 px wide rectangle from x 8 to 44 that reaches down to y 246, with its
        // top closed by two curves that meet at (26, 44).
        path.moveTo(44, 66);
        path.lineTo(44, 246);
        path.lineTo(8, 246);
        path.lineTo(8, 66);
        path.cubicTo(8, 56, 20, 44, 26, 44);
        path.cubicTo(34, 44, 44, 56, 44, 66);
        canvas.drawPath(path, paint);
        // Clears both before the next shape; without the path reset, the next drawPath would fill
        // this outline again in the new color.
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // Two thin, darker grey bands across the left column, at y 78 to 86 and y 122 to 128.
        paint.setColor(Color.rgb(176, 194, 196));
        path.moveTo(44, 78);
        path.lineTo(44, 86);
        path.lineTo(8, 86);
        path.lineTo(8, 78);
        path.lineTo(44, 78);
        canvas.drawPath(path, paint);
        path.moveTo(44, 122);
        path.lineTo(44, 128);
        path.lineTo(8, 128);
        path.lineTo(8, 122);
        path.lineTo(44, 122);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(212, 224, 224));
        // The right column mirrors the left one, shifted 138 px so that it spans x 146 to 182.
        path.moveTo(182, 66);
        path.lineTo(182, 246);
        path.lineTo(146, 246);
        path.lineTo(146, 66);
        path.cubicTo(146, 56, 158, 44, 164, 44);
        path.cubicTo(172, 44, 182, 56, 182, 66);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(176, 194, 196));
        path.moveTo(182, 78);
        path.lineTo(182, 86);
        path.lineTo(146, 86);
        path.lineTo(146, 78);
        path.lineTo(182, 78);
        canvas.drawPath(path, paint);
        path.moveTo(182, 122);
        path.lineTo(182, 128);
        path.lineTo(146, 128);
        path.lineTo(146, 122);
        path.lineTo(182, 122);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // Red central body from x 50 to 140, 90 px wide, whose top curves rise to a peak at (94,
        // 2), the highest point drawn.
        paint.setColor(Color.rgb(231, 37, 13));
        path.moveTo(140, 62);
        path.lineTo(140, 246);
        path.lineTo(50, 246);
        path.lineTo(50, 62);
        path.cubicTo(50, 38, 76, 2, 94, 2);
        path.cubicTo(114, 2, 140, 38, 140, 62);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // The first of two thin, lighter red bands across the body; this one spans y 64 to 70 and
        // the next spans y 110 to 116.
        paint.setColor(Color.rgb(233, 69, 79));
        path.moveTo(140, 64);
        path.lineTo(140, 70);
        path.lineTo(50, 70);
        path.lineTo(50, 64);
        path.lineTo(140, 64);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(233, 69, 79));
        path.moveTo(140, 110);
        path.lineTo(140, 116);
        path.lineTo(50, 116);
        path.lineTo(50, 110);
        path.lineTo(140, 110);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // Broad white shape traced from the right edge near (188, 216): it runs left along y 228,
        // up the left flare, along a narrow stem between x 68 and 122, over a rounded top at y 42
        // and back down the right flare; it is drawn after the red body so it covers the body's
        // middle.
        paint.setColor(Color.rgb(255, 255, 255));
        path.moveTo(188, 216);
        path.cubicTo(188, 224, 184, 226, 180, 226);
        path.cubicTo(178, 228, 176, 228, 174, 228);
        path.lineTo(14, 228);
        path.cubicTo(14, 228, 12, 228, 10, 226);
        path.cubicTo(6, 226, 2, 224, 2, 216);
        path.cubicTo(0, 208, 6, 204, 24, 192);
        path.cubicTo(42, 178, 66, 162, 68, 128);
        path.cubicTo(68, 124, 68, 122, 68, 120);
        path.lineTo(68, 76);
        path.lineTo(68, 74);
        path.cubicTo(70, 60, 80, 42, 94, 42);
        path.cubicTo(108, 42, 120, 60, 122, 74);
        path.lineTo(122, 76);
        path.lineTo(122, 120);
        path.cubicTo(122, 122, 122, 124, 122, 128);
        path.cubicTo(124, 162, 146, 178, 166, 192);
        path.cubicTo(184, 204, 190, 208, 188, 216);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // Small pale green oval between x 80 and 110, at about y 84 to 98, placed on the white
        // stem.
        paint.setColor(Color.rgb(180, 248, 221));
        path.moveTo(110, 94);
        path.cubicTo(110, 98, 80, 98, 80, 94);
        path.cubicTo(80, 88, 86, 84, 94, 84);
        path.cubicTo(104, 84, 110, 88, 110, 94);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        // Two dark trapezoids below the body, each 22 px wide at y 258 and narrowing to 18 px at y
        // 234.
        paint.setColor(Color.rgb(63, 74, 79));
        path.moveTo(92, 258);
        path.lineTo(90, 234);
        path.lineTo(72, 234);
        path.lineTo(70, 258);
        path.lineTo(92, 258);
        canvas.drawPath(path, paint);
        path.moveTo(120, 258);
        path.lineTo(118, 234);
        path.lineTo(100, 234);
        path.lineTo(98, 258);
        path.lineTo(120, 258);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(212, 224, 224));
        // Two grey discs about 26 px across, centered near (62, 202) and (128, 202).
        path.moveTo(74, 202);
        path.cubicTo(74, 208, 68, 214, 62, 214);
        path.cubicTo(54, 214, 48, 208, 48, 202);
        path.cubicTo(48, 194, 54, 188, 62, 188);
        path.cubicTo(68, 188, 74, 194, 74, 202);
        canvas.drawPath(path, paint);
        path.moveTo(142, 202);
        path.cubicTo(142, 208, 136, 214, 128, 214);
        path.cubicTo(122, 214, 116, 208, 116, 202);
        path.cubicTo(116, 194, 122, 188, 128, 188);
        path.cubicTo(136, 188, 142, 194, 142, 202);
        canvas.drawPath(path, paint);
        paint.reset();
        path.reset();

        // Axis-aligned white rectangle drawn with drawRect rather than a path, spanning x 70 to
        // 120 and y 220 to 234, right above the tops of the trapezoids.
        paint.setColor(Color.rgb(255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(70, 220, 120, 234, paint);
        paint.reset();
        path.reset();

        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(63, 74, 79));
        // Dark details come last so they sit on top of everything; the first is a vertical bar
        // with rounded ends from x 90 to 100 and y 188 to 244.
        path.moveTo(100, 238);
        path.cubicTo(100, 242, 98, 244, 94, 244);
        path.lineTo(94, 244);
        path.cubicTo(92, 244, 90, 242, 90, 238);
        path.lineTo(90, 192);
        path.cubicTo(90, 190, 92, 188, 94, 188);
        path.lineTo(94, 188);
        path.cubicTo(98, 188, 100, 190, 100, 192);
        path.lineTo(100, 238);
        canvas.drawPath(path, paint);
        // The dark cap reuses the white shape's top curves from (68, 74) to (122, 74) and is
        // closed by a straight line along y 74.
        path.moveTo(122, 74);
        path.lineTo(68, 74);
        path.cubicTo(70, 60, 80, 42, 94, 42);
        path.cubicTo(108, 42, 120, 60, 122, 74);
        canvas.drawPath(path, paint);
        // Left edge strip: it runs down from (68, 128) and out along an inner curve to (10, 226),
        // then back along the white shape's own left edge to (68, 128), which leaves a thin dark
        // band.
        path.moveTo(68, 128);
        path.lineTo(68, 150);
        path.cubicTo(68, 160, 54, 180, 40, 190);
        path.cubicTo(26, 202, 16, 210, 12, 212);
        path.cubicTo(8, 216, 6, 222, 10, 226);
        path.cubicTo(6, 226, 2, 224, 2, 216);
        path.cubicTo(0, 208, 6, 204, 24, 192);
        path.cubicTo(42, 178, 66, 162, 68, 128);
        canvas.drawPath(path, paint);
        // The right edge strip mirrors the left one about x 95, so 68 maps to 122 and its outer
        // end is (180, 226).
        path.moveTo(122, 128);
        path.lineTo(122, 150);
        path.cubicTo(122, 160, 136, 180, 150, 190);
        path.cubicTo(164, 202, 174, 210, 178, 212);
        path.cubicTo(182, 216, 184, 222, 180, 226);
        path.cubicTo(184, 226, 188, 224, 188, 216);
        path.cubicTo(190, 208, 184, 204, 166, 192);
        path.cubicTo(146, 178, 124, 162, 122, 128);
        canvas.drawPath(path, paint);
    }
}
