/*
 * Forwards the ExoPlayer's state changes, play/pause changes and errors to the component through
 * the Config's player listener, which must be set before the player's first event. Errors are
 * turned into text by the PlayerManager's generateErrorReport before they go out.
 */
package yt.deephost.advancedexoplayer.libs;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;

/**
 * The player's listener: its state changes and errors become the video events.
 */
public class PlaybackListener implements Player.Listener {
    private final PlayerManager playerManager;
    private final Config config;

    public PlaybackListener(PlayerManager playerManager, Config config) {
        this.playerManager = playerManager;
        this.config = config;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only buffering, ready and ended raise events; STATE_IDLE raises none here. Ready raises
        // OnVideoPlay even while paused, since ready means able to play, not playing.
        if (playbackState == Player.STATE_BUFFERING) {
            config.getPlayerListener().onVideoLoading();
        } else if (playbackState == Player.STATE_READY) {
            config.getPlayerListener().onVideoPlay();
        } else if (playbackState == Player.STATE_ENDED) {
            config.getPlayerListener().onVideoComplete();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        config.getPlayerListener().onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        config.getPlayerListener().onVideoError(playerManager.generateErrorReport(error));
    }
}
