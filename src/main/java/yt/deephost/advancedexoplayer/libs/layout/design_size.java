package yt.deephost.advancedexoplayer.libs.layout;

import android.content.Context;

/**
 * Turns sizes in dp into pixels of this screen.
 */
public class design_size {
    private final float density;

    public design_size(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getPixels(int dp) {
        return Math.round(dp * density);
    }
}
