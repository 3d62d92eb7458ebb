package yt.deephost.advancedexoplayer.libs;

import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;

/**
 * What the player view's gestures do: a single tap shows or hides the controls, a double tap on the
 * left half seeks back by RewindMs and on the right half forward by ForwardMs.
 */
public class GestureCallback {
    private final PlayerManager playerManager;

    public GestureCallback(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void onSingleTap() {
        StyledPlayerView playerView = playerManager.getPlayerView();
        if (playerView.isControllerVisible()) {
            playerView.hideController();
        } else {
            playerView.showController();
        }
    }

    public void onDoubleTap(float x) {
        if (x < playerManager.getPlayerView().getWidth() / 2f) {
            playerManager.getPlayer().seekBack();
        } else {
            playerManager.getPlayer().seekForward();
        }
    }
}
