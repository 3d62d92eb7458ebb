/*
 * Toggles fullscreen through the PlayerManager and then raises the event that matches the new
 * state through the Config's player listener, so the event always follows the switch.
 */
package yt.deephost.advancedexoplayer.libs;

import android.view.View;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;

/**
 * The controls' fullscreen button: switches fullscreen and raises OnFullscreen or
 * OnExitFullscreen.
 */
public class FullscreenButtonListener implements View.OnClickListener {
    private final PlayerManager playerManager;
    private final Config config;

    public FullscreenButtonListener(PlayerManager playerManager, Config config) {
        this.playerManager = playerManager;
        this.config = config;
    }

    @Override
    public void onClick(View view) {
        // The new state is the opposite of the manager's flag, read before setFullscreen is
        // called; e.g. false gives true, fullscreen is entered and OnFullscreen is raised.
        boolean fullscreen = !playerManager.isFullscreen;
        playerManager.setFullscreen(fullscreen);
        if (fullscreen) {
            config.getPlayerListener().onFullscreen();
        } else {
            config.getPlayerListener().onExitFullscreen();
        }
    }
}
