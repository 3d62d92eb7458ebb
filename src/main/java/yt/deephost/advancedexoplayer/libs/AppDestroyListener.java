package yt.deephost.advancedexoplayer.libs;

import com.google.appinventor.components.runtime.OnDestroyListener;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * Raises onAppDestroy when the Form that holds the player is destroyed.
 */
public class AppDestroyListener implements OnDestroyListener {
    private final AdvancedExoplayer aix;

    public AppDestroyListener(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    @Override
    public void onDestroy() {
        aix.onAppDestroy();
    }
}
