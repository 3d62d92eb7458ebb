/*
 * Flips the player view's resize mode on each click of the zoom button.
 */
package yt.deephost.advancedexoplayer.libs;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;

/**
 * The controls' zoom button: switches the video between fit and zoom.
 */
public class ZoomButtonListener implements View.OnClickListener {
    private final PlayerManager playerManager;

    public ZoomButtonListener(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    @Override
    public void onClick(View view) {
        StyledPlayerView playerView = playerManager.getPlayerView();
        // Reads the view's current mode: ZOOM becomes FIT, and any other mode, FIT included,
        // becomes ZOOM. Config's ResizeMode is left as it was.
        playerView.setResizeMode(playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                ? AspectRatioFrameLayout.RESIZE_MODE_FIT : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }
}
