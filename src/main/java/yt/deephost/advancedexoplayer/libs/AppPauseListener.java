package yt.deephost.advancedexoplayer.libs;

import com.google.appinventor.components.runtime.OnPauseListener;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * Raises onAppPause when the Form that holds the player is paused.
 */
public class AppPauseListener implements OnPauseListener {
    private final AdvancedExoplayer aix;

    public AppPauseListener(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    @Override
    public void onPause() {
        aix.onAppPause();
    }
}
