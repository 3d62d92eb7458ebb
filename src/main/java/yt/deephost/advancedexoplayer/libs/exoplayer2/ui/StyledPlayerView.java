/*
 * Builds a video player view in code by stacking a SurfaceView inside an AspectRatioFrameLayout, a
 * SubtitleView, a centred ProgressBar and a StyledPlayerControlView, so each later child draws
 * over the earlier ones. setPlayer moves the surface and this view's listener from the old player
 * to the new one and hands the player to the controller. After that, the player's callbacks drive
 * the buffering spinner, the frame's aspect ratio and the subtitle cues. The controller appears
 * and disappears only through showController and hideController, and each change goes to an
 * optional listener.
 */
package yt.deephost.advancedexoplayer.libs.exoplayer2.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.video.VideoSize;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.layout.design_size;

/**
 * The player view, built in code: the video surface in an aspect-ratio frame, the subtitles, a
 * buffering indicator and the controls, which show and hide.
 */
public class StyledPlayerView extends FrameLayout implements Player.Listener {

    /**
     * This is the only showBuffering value that lets the spinner appear; any other value keeps it
     * hidden.
     */
    public static final int SHOW_BUFFERING_ALWAYS = 2;

    /**
     * Called with VISIBLE or GONE, and only when showController or hideController actually changes
     * the controller's visibility.
     */
    public interface ControllerVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private final SubtitleView subtitleView;
    private final ProgressBar bufferingView;
    private final StyledPlayerControlView controller;
    /**
     * Stays null until setPlayer is called; updateBuffering treats null as not buffering.
     */
    private Player player;
    private boolean useController = true;
    /**
     * Starts at 0, which is not SHOW_BUFFERING_ALWAYS, so the spinner never shows until
     * setShowBuffering(SHOW_BUFFERING_ALWAYS) is called.
     */
    private int showBuffering;
    private ControllerVisibilityListener controllerVisibilityListener;

    public StyledPlayerView(Config config) {
        super(config.getContext());
        Context context = config.getContext();
        design_size designSize = new design_size(context);
        // The tag lets a parent find this view with findViewWithTag("exoPlayerView"), as the
        // player tests do.
        setTag("exoPlayerView");
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentFrame = new AspectRatioFrameLayout(context);
        contentFrame.setTag("exo_content_frame");
        // The frame is the first child, so the subtitles, spinner and controls that are added
        // later all draw over the video.
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        subtitleView = new SubtitleView(context);
        subtitleView.setTag("exo_subtitles");
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bufferingView = new ProgressBar(context);
        bufferingView.setTag("exo_buffering");
        bufferingView.setIndeterminateTintList(ColorStateList.valueOf(config.getProgressColor()));
        // The configured size is in dp and becomes pixels here, so the spinner looks the same size
        // on any screen; for example 40 dp at density 2.0 gives 80 px.
        int bufferingSize = designSize.getPixels(config.getProgressSize());
        addView(bufferingView, new LayoutParams(bufferingSize, bufferingSize, Gravity.CENTER));
        // Starts hidden; only updateBuffering makes it visible.
        bufferingView.setVisibility(GONE);

        // The controller is added last, so it sits over every other layer.
        controller = new StyledPlayerControlView(config, subtitleView);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(Player player) {
        // The old player is detached first, so it stops drawing into the shared surface and stops
        // calling back into this view; passing the same player again detaches it and then attaches
        // it again.
        if (this.player != null) {
            this.player.removeListener(this);
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
            player.addListener(this);
        }
        // The controller receives the player even when it is null, so it never keeps a detached
        // player.
        controller.setPlayer(player);
        // Refreshes the spinner right away, because the new player may already be buffering or may
        // be null.
        updateBuffering();
    }

    public StyledPlayerControlView getController() {
        return controller;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        // Turning the controller off hides it at once; turning it on shows nothing until
        // showController is called.
        if (!useController) hideController();
    }

    public boolean isControllerVisible() {
        return controller.getVisibility() == VISIBLE;
    }

    public void showController() {
        // Does nothing while the controller is off or already visible, so the listener never hears
        // the same state twice.
        if (useController && !isControllerVisible()) setControllerVisibility(VISIBLE);
    }

    public void hideController() {
        if (isControllerVisible()) setControllerVisibility(GONE);
    }

    /**
     * Every visibility change of the controller goes through this method, which keeps the listener
     * in step with the view.
     */
    private void setControllerVisibility(int visibility) {
        controller.setVisibility(visibility);
        if (controllerVisibilityListener != null) controllerVisibilityListener.onVisibilityChanged(visibility);
    }

    public void setControllerVisibilityListener(ControllerVisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setShowBuffering(int showBuffering) {
        this.showBuffering = showBuffering;
        updateBuffering();
    }

    public void setShowSubtitleButton(boolean show) {
        // These setters change the controller's button fields directly, without going through the
        // controller.
        controller.subtitleButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowFastForwardButton(boolean show) {
        controller.forwardButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowRewindButton(boolean show) {
        controller.rewindButton.setVisibility(show ? VISIBLE : GONE);
    }

    public int getResizeMode() {
        return contentFrame.getResizeMode();
    }

    /**
     * Takes an AspectRatioFrameLayout resize-mode constant; the frame applies it to how the video
     * fits its bounds.
     */
    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setFullscreenButtonClickListener(View.OnClickListener listener) {
        controller.fullscreenButton.setOnClickListener(listener);
    }

    public void setZoomButtonClickListener(View.OnClickListener listener) {
        controller.zoomButton.setOnClickListener(listener);
    }

    private void updateBuffering() {
        // The spinner shows only when the player is buffering and showBuffering is
        // SHOW_BUFFERING_ALWAYS; a null player counts as not buffering.
        boolean buffering = player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
        bufferingView.setVisibility(buffering && showBuffering == SHOW_BUFFERING_ALWAYS ? VISIBLE : GONE);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        updateBuffering();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        // Skips zero sizes so the division never runs on a zero height. For example, 1920x1080 at
        // pixel ratio 1.0 gives 1.78, and 1440x1080 at ratio 1.333 also gives about 1.78.
        if (videoSize.width > 0 && videoSize.height > 0) {
            contentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
        }
    }

    @Override
    public void onCues(CueGroup cueGroup) {
        // Passes each new cue list straight to the SubtitleView, which redraws it.
        subtitleView.setCues(cueGroup.cues);
    }
}
