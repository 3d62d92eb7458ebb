/*
 * Sits between the player parts and the App Inventor component: each method takes one report and
 * calls the matching AdvancedExoplayer event method with the same argument, unchanged. The parts
 * reach it through Config.getPlayerListener.
 */
package yt.deephost.advancedexoplayer.libs;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

/**
 * The player listener in Config: what the player, its view and its controls report becomes
 * AdvancedExoplayer's events.
 */
public class PlayerListener {
    /**
     * The component whose events every method raises; fixed at construction.
     */
    private final AdvancedExoplayer aix;

    public PlayerListener(AdvancedExoplayer aix) {
        this.aix = aix;
    }

    public void onVisibilityChanged(boolean visible) {
        aix.OnVisibilityChanged(visible);
    }

    public void onVideoLoading() {
        aix.OnVideoLoading();
    }

    public void onVideoPlay() {
        aix.OnVideoPlay();
    }

    public void onVideoComplete() {
        aix.OnVideoComplete();
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        aix.OnIsPlayingChanged(isPlaying);
    }

    public void onVideoError(String error) {
        aix.onVideoError(error);
    }

    public void onFullscreen() {
        aix.OnFullscreen();
    }

    public void onExitFullscreen() {
        aix.OnExitFullscreen();
    }

    public void onVideoClose() {
        aix.OnVideoClose();
    }
}
