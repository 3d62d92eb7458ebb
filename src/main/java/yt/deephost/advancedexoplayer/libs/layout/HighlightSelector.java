/*
 * Gives a view a StateListDrawable background: brighter white while pressed, fainter white while
 * focused, and transparent otherwise.
 */
package yt.deephost.advancedexoplayer.libs.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * A background for the player's controls that lights up while a control is pressed or focused.
 */
public class HighlightSelector {
    /**
     * These are ARGB colours: alpha 0x66 is about 40% white and alpha 0x33 is about 20% white.
     */
    private static final int PRESSED = 0x66FFFFFF;
    private static final int FOCUSED = 0x33FFFFFF;

    public HighlightSelector(Context context) {
    }

    public void setSelectorDrawable(View view) {
        StateListDrawable selector = new StateListDrawable();
        // The first matching state wins, so a view that is both pressed and focused shows the
        // pressed colour; the empty state set matches everything and must come last.
        selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(PRESSED));
        selector.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(FOCUSED));
        selector.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        view.setBackground(selector);
    }
}
