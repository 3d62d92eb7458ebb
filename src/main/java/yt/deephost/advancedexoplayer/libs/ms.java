package yt.deephost.advancedexoplayer.libs;

import com.google.appinventor.components.runtime.OnPauseListener;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * Raises onAppPause when the Form that holds the player is paused.
 */
public class ms implements OnPauseListener {
    private final AdvancedExoplayer aix;

    public ms(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    @Override
    public void onPause() {
        aix.onAppPause();
    }
}
