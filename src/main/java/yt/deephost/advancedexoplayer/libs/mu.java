package yt.deephost.advancedexoplayer.libs;

import com.google.appinventor.components.runtime.OnDestroyListener;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * Raises onAppDestroy when the Form that holds the player is destroyed.
 */
public class mu implements OnDestroyListener {
    private final AdvancedExoplayer aix;

    public mu(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    @Override
    public void onDestroy() {
        aix.onAppDestroy();
    }
}
