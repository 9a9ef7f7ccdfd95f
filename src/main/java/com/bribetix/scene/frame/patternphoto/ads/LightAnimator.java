/*
 * Steps an image view through a list of drawable resource ids on the main looper, then one dark
 * step, re-posting itself every interval milliseconds. It runs until stop, or without repeat until
 * the end of one pass. setFrames must come before start, since run reads both fields.
 */
package com.bribetix.scene.frame.patternphoto.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.List;

/**
 * Blinks a frame sequence on an image view: each frame, then a dark step, one step per interval.
 */
public class LightAnimator implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageView view;

    private List<Integer> frames;

    private boolean repeat;

    private int interval;

    private int step;

    public void setFrames(ImageView view, List<Integer> frames) {
        this.view = view;
        this.frames = frames;
    }

    public void start(boolean repeat, int interval) {
        this.repeat = repeat;
        this.interval = interval;
        step = 0;
        // A pending step is dropped first, so a restart cannot leave two chains running that would
        // step twice as fast.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void stop() {
        handler.removeCallbacks(this);
        view.setImageDrawable(null);
    }

    @Override
    public void run() {
        if (step < frames.size()) {
            view.setImageResource(frames.get(step));
        } else {
            view.setImageDrawable(null);
        }
        step++;
        // With 3 frames, steps 0 to 2 show frames and step 3 goes dark. Step 4 then ends the pass,
        // or wraps to 0 when repeating.
        if (step > frames.size()) {
            if (!repeat) {
                return;
            }
            step = 0;
        }
        handler.postDelayed(this, interval);
    }
}
