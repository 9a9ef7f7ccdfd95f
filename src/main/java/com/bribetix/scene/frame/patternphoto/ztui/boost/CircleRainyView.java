/*
 * Animates twenty raindrop bitmaps falling inside a circle. The drops get random positions and
 * speeds whenever the size changes; while running, each onDraw moves every drop down by its speed,
 * respawns drops that reached the bottom at a random x on the top edge, then paints a mask that
 * covers the area outside the circle with the dialog background color. startRain sets the flag,
 * invalidates and posts rainRunnable after 100 ms; stopRain clears the flag and removes that
 * runnable.
 */
package com.bribetix.scene.frame.patternphoto.ztui.boost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.bribetix.scene.frame.slide.R;

import java.util.Random;

/**
 * 雨水。
 */
public class CircleRainyView extends View {

    private Bitmap raindrop; // 雨水粒子。
    private Paint paint; // 雨水的样式。
    private Bitmap mask; // 遮罩圆。

    private boolean running; // 是否在绘制雨，控制雨何时开始和结束。
    private final int dropCount = 20; // 同时有多少个雨水粒子。
    private final int speedRange = 50; // 雨水下落的速度范围。
    private final int speedBase = 50; // 雨水下落的最小速度。
    private final Runnable rainRunnable = new RainRedrawRunnable(this);

    private final Random random = new Random();

    /**
     * Entries stay null until the first onSizeChanged, so rain must not be drawn before the view
     * has a size.
     */
    private Raindrop[] drops = new Raindrop[dropCount]; // 雨水粒子数。

    public CircleRainyView(Context context) {
        this(context, null);
    }

    public CircleRainyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRainyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    private void loadBitmaps() {
        raindrop = BitmapFactory.decodeResource(getResources(), R.drawable.icon_raindrop);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask starts as a full-size bitmap filled with the background color; makeCircleMask
        // then cuts a transparent circle out of it, leaving color only around the circle.
        mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mask.eraseColor(getResources().getColor(R.color.dialog_wllpaper_set_finished_bg));
        // The result is width by width, so it covers the view completely only when the view is no
        // taller than it is wide.
        mask = makeCircleMask(mask, getWidth(), PorterDuff.Mode.SRC_OUT);

        initDrops(w, h);
    }

    private void initDrops(int w, int h) {
        // Random.nextInt needs a positive bound, so a zero width or height would throw here.
        for (int i = 0; i < dropCount; i++) {
            // Speeds are nextInt(50) + 50, that is 50 to 99 pixels per frame.
            drops[i] = new Raindrop(this,
                    random.nextInt(w), random.nextInt(h), random.nextInt(speedRange) + speedBase);
        }
    }

    /**
     * @return  whether the raining is running.
     */
    public boolean isRaining() {
        return running;
    }

    /**
     * Start drawing raindrops.
     */
    public void startRain() {
        // Removing first keeps repeated startRain calls from queuing several redraw runnables.
        removeCallbacks(rainRunnable);
        running = true;
        invalidate();
        postDelayed(rainRunnable, 100);
    }

    /**
     * Stop drawing raindrops.
     */
    public void stopRain() {
        // With running false, onDraw draws neither drops nor mask, so the next redraw shows no
        // rain.
        running = false;
        removeCallbacks(rainRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // clean the bitmaps.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        // The raindrop bitmap is decoded only in the constructor, so once recycled here it is not
        // restored if the view is attached again; the mask is rebuilt on the next size change.
        if (raindrop != null && !raindrop.isRecycled()) {
            raindrop.recycle();
            raindrop = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (running) {
            for (int i = 0; i < dropCount; i++) {
                // Example: with height 300, a drop at y=280 with speed 60 moves to 340 and is
                // drawn past the edge; the next frame puts it back at y=0.
                if (drops[i].position.y >= getHeight()) {
                    drops[i].setPosition(random.nextInt(getWidth()), 0);
                } else {
                    drops[i].setPosition(drops[i].position.x, drops[i].position.y + drops[i].speed);
                }
                canvas.drawBitmap(raindrop, drops[i].position.x, drops[i].position.y, paint);
            }
            // Drawn last so it covers drops wherever they fall outside the circle.
            canvas.drawBitmap(mask, 0, 0, null);
        }
    }

    /**
     * Make up the circle mask.
     *
     * @param src source
     * @param dstSize the destination size of the round mask.
     * @param mode the xfermode for this mask.
     * @return the round mask.
     */
    private Bitmap makeCircleMask(Bitmap src, int dstSize, PorterDuff.Mode mode) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap dest = Bitmap.createBitmap(dstSize, dstSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // Center and radius are dstSize / 2 in integer math; the paint's default opaque color only
        // supplies alpha.
        canvas.drawCircle(dstSize / 2, dstSize / 2, dstSize / 2, paint);
        // With the SRC_OUT mode passed by onSizeChanged, source pixels survive only where the
        // destination is transparent, so the opaque circle becomes a hole and the corners keep the
        // source color.
        paint.setXfermode(new PorterDuffXfermode(mode));
        canvas.drawBitmap(src, 0, 0, paint);
        return dest;
    }

}
