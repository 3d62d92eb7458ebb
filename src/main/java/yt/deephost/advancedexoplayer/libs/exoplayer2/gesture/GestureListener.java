package yt.deephost.advancedexoplayer.libs.exoplayer2.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import yt.deephost.advancedexoplayer.libs.GestureCallback;
import yt.deephost.advancedexoplayer.libs.data.Config;

/**
 * Tells single taps from double taps on the player view. A single tap does nothing while the
 * controller is not used.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Config config;
    private final GestureCallback callback;

    public GestureListener(Config config, GestureCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (config.isUseController()) callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        callback.onDoubleTap(event.getX());
        return true;
    }
}
