package yt.deephost.advancedexoplayer.libs;

import com.google.appinventor.components.runtime.OnResumeListener;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * Raises onAppResume when the Form that holds the player is resumed.
 */
public class AppResumeListener implements OnResumeListener {
    private final AdvancedExoplayer aix;

    public AppResumeListener(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    @Override
    public void onResume() {
        aix.onAppResume();
    }
}
