/*
 * Builds the controller's views in code and keeps them in step with one Player: it listens to the
 * player, and every event it gets runs updateProgress, which redraws the play/pause icon, both
 * times and the seek bar and, while playing, repeats itself every 500 ms. setPlayer swaps which
 * player it listens to. Clicks on rewind, play/pause, forward, the seek bar and the quality dialog
 * go to the player; a quality choice also goes through the Config's PlayerManager and is stored in
 * a TinyDB, so the dialog can check it next time. The zoom and fullscreen buttons get no listener
 * here.
 */
package yt.deephost.advancedexoplayer.libs.exoplayer2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.exoplayer2.model.Quality;
import yt.deephost.advancedexoplayer.libs.layout.HighlightSelector;
import yt.deephost.advancedexoplayer.libs.layout.design_size;
import yt.deephost.advancedexoplayer.libs.layout.top_layout;
import yt.deephost.advancedexoplayer.tools.TinyDB;

/**
 * The player's controls, built in code: the top bar, play/pause with rewind and forward in the
 * centre, and a bottom bar with position, seek bar, duration and the quality, subtitle, zoom and
 * fullscreen buttons.
 */
public class StyledPlayerControlView extends RelativeLayout implements Player.Listener {
    /**
     * Interval of the progress loop: while playing, the position text and seek bar move twice a
     * second.
     */
    private static final long PROGRESS_UPDATE_MS = 500;

    private final Config config;
    private final View subtitleView;
    private final design_size designSize;
    private final HighlightSelector selector;
    private final ImageButton playPauseButton;
    final ImageButton rewindButton;
    final ImageButton forwardButton;
    private final ImageButton qualityButton;
    final ImageButton subtitleButton;
    final ImageButton zoomButton;
    final ImageButton fullscreenButton;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBar seekBar;
    private final Bitmap playIcon;
    private final Bitmap pauseIcon;
    private final StringBuilder timeBuilder = new StringBuilder();
    /**
     * One builder and formatter for all time texts; Util.getStringForTime clears the builder
     * before each use, so the position and duration texts don't mix.
     */
    private final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
    /**
     * Held as one Runnable so removeCallbacks can find and cancel the pending post before a new
     * one is made.
     */
    private final Runnable updateProgressAction = this::updateProgress;
    /**
     * Null until setPlayer; the rewind, forward and quality-dialog actions use it without a null
     * check, so they need setPlayer to have run first.
     */
    private Player player;
    /**
     * Empty until setQualities; the quality button stays hidden meanwhile.
     */
    private ArrayList<Quality> qualities = new ArrayList<>();

    /**
     * Package-private: built from this package, with the subtitle view that the subtitle button
     * shows and hides.
     */
    StyledPlayerControlView(Config config, View subtitleView) {
        super(config.getContext());
        this.config = config;
        this.subtitleView = subtitleView;
        Context context = config.getContext();
        designSize = new design_size(context);
        selector = new HighlightSelector(context);
        setTag("exo_controller");
        // Translucent black behind all the controls.
        setBackgroundColor(0x66000000);

        // The top bar is the first child, so later children draw over it where they overlap.
        addView(new top_layout(config));

        // centre: rewind, play/pause, forward
        LinearLayout center = new LinearLayout(context);
        center.setTag("exo_center_controls");
        center.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(center, centerParams);
        // Pixel sizes for the centre buttons and for the gap beside play/pause, from the dp
        // settings.
        int centerSize = designSize.getPixels(config.getCenterIconSize());
        int skipMargin = designSize.getPixels(config.getSkipMargin());
        playIcon = icon("play.png");
        pauseIcon = icon("pause.png");
        rewindButton = button("exo_rew", icon("rewind.png"), centerSize);
        // seekBack and seekForward move by the player's own back and forward increments.
        rewindButton.setOnClickListener(view -> player.seekBack());
        playPauseButton = button("exo_play_pause", playIcon, centerSize);
        playPauseButton.setOnClickListener(view -> togglePlayPause());
        forwardButton = button("exo_ffwd", icon("forward.png"), centerSize);
        forwardButton.setOnClickListener(view -> player.seekForward());
        for (ImageButton button : new ImageButton[]{rewindButton, playPauseButton, forwardButton}) {
            button.setAlpha(config.getCenterIconAlpha());
            // button() gave each button LinearLayout.LayoutParams, which is why the margin casts
            // just after this loop hold.
            center.addView(button);
        }
        ((LinearLayout.LayoutParams) rewindButton.getLayoutParams()).rightMargin = skipMargin;
        ((LinearLayout.LayoutParams) forwardButton.getLayoutParams()).leftMargin = skipMargin;

        // bottom: position, seek bar, duration, then the buttons
        LinearLayout bottom = new LinearLayout(context);
        bottom.setTag("exo_bottom_bar");
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A ProgressBottomMargin of 0 keeps the bar on the bottom edge.
        bottomParams.bottomMargin = designSize.getPixels(config.getProgressBottomMargin());
        addView(bottom, bottomParams);
        positionView = timeView("exo_position");
        bottom.addView(positionView);

        seekBar = new SeekBar(context);
        seekBar.setTag("exo_progress");
        seekBar.setProgressTintList(ColorStateList.valueOf(config.getSeekbarColor()));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(config.getSeekbarBackground()));
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(config.getSeekbarThumbColor());
        int thumbSize = designSize.getPixels(config.getSeekbarIconSize());
        thumb.setSize(thumbSize, thumbSize);
        seekBar.setThumb(thumb);
        // SeekbarLength gives the seek bar a fixed length; 0 lets it fill the space between the times.
        LinearLayout.LayoutParams seekParams = config.getSeekbarLength() > 0
                ? new LinearLayout.LayoutParams(designSize.getPixels(config.getSeekbarLength()), LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        seekParams.leftMargin = seekParams.rightMargin = designSize.getPixels(config.getSeekbarMargin());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only a drag updates the position text, so it previews the time under the thumb,
                // e.g. progress 75000 shows 01:15; otherwise updateProgress sets the text itself.
                if (fromUser) positionView.setText(Util.getStringForTime(timeBuilder, timeFormatter, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the current item allows it; updateProgress then resets the bar
                // from the player, so on an unseekable item the thumb jumps back.
                if (isEnableSeeking()) player.seekTo(bar.getProgress());
                updateProgress();
            }
        });
        bottom.addView(seekBar, seekParams);

        durationView = timeView("exo_duration");
        bottom.addView(durationView);

        int bottomSize = designSize.getPixels(config.getBottomIconSize());
        qualityButton = button("exo_quality", icon("quality.png"), bottomSize);
        // Hidden until setQualities gets a non-empty list.
        qualityButton.setVisibility(GONE);
        qualityButton.setOnClickListener(view -> showQualities());
        subtitleButton = button("exo_subtitle", icon("subtitle.png"), bottomSize);
        // Switches the subtitle view between VISIBLE and GONE; an INVISIBLE view counts as hidden
        // and is made VISIBLE.
        subtitleButton.setOnClickListener(view ->
                subtitleView.setVisibility(subtitleView.getVisibility() == VISIBLE ? GONE : VISIBLE));
        zoomButton = button("exo_zoom", icon("zoom.png"), bottomSize);
        fullscreenButton = button("exo_fullscreen", icon("fullscreen.png"), bottomSize);
        // Bottom-bar order after the duration: quality, subtitle, zoom, fullscreen.
        for (ImageButton button : new ImageButton[]{qualityButton, subtitleButton, zoomButton, fullscreenButton}) {
            bottom.addView(button);
        }
        // No player yet, so this shows the play icon, zero times and a disabled seek bar.
        updateProgress();
    }

    private Bitmap icon(String name) {
        // Gets the Bitmap for the named icon file from the Config's LiveTest.
        return config.getLiveTest().extensionPath(name);
    }

    /**
     * Makes a square, padding-free button of the given pixel size with the icon scaled to fit and
     * no background, plus the highlight drawable when HighlightSelector is on.
     */
    private ImageButton button(String tag, Bitmap icon, int size) {
        ImageButton button = new ImageButton(getContext());
        button.setTag(tag);
        button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
        button.setPadding(0, 0, 0, 0);
        button.setBackground(null);
        button.setImageBitmap(icon);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        if (config.isHighlightSelector()) selector.setSelectorDrawable(button);
        return button;
    }

    private TextView timeView(String tag) {
        TextView view = new TextView(getContext());
        view.setTag(tag);
        view.setTextColor(Color.WHITE);
        // Four units of horizontal padding on each side, converted through getPixels like the dp
        // settings.
        view.setPadding(designSize.getPixels(4), 0, designSize.getPixels(4), 0);
        return view;
    }

    void setPlayer(Player player) {
        // Detaches from the old player first so its events stop reaching this view; passing the
        // same player twice removes and re-adds the listener.
        if (this.player != null) this.player.removeListener(this);
        this.player = player;
        if (player != null) player.addListener(this);
        // Redraws at once for the new player, or back to the empty state for null.
        updateProgress();
    }

    public Player getPlayer() {
        return player;
    }

    // The qualities that the quality button offers; the button shows only when there are some.
    public void setQualities(ArrayList<Quality> qualities) {
        this.qualities = qualities;
        // E.g. a list of two shows the button, and an empty list hides it again.
        qualityButton.setVisibility(qualities.isEmpty() ? GONE : VISIBLE);
    }

    public boolean isEnableSeeking() {
        // False with no player; updateProgress uses this to enable or disable the seek bar.
        return player != null && player.isCurrentMediaItemSeekable();
    }

    /**
     * True with no player, when the player is not set to play, or when it is idle or ended even if
     * set to play; e.g. set to play and buffering gives false, so the pause icon shows.
     */
    private boolean showPlay() {
        return player == null || !player.getPlayWhenReady()
                || player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED;
    }

    private void togglePlayPause() {
        if (player == null) return;
        // While the pause icon shows, a click only pauses.
        if (!showPlay()) {
            player.pause();
            return;
        }
        // Idle needs prepare before it can play, and ended needs a seek back to the default
        // position, or play would leave it at the end.
        if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekToDefaultPosition();
        }
        player.play();
    }

    private void showQualities() {
        // The label picked last time, saved by playQuality, decides which item is checked.
        String chosen = new TinyDB(getContext(), "ExoPlayer").getString("quality");
        String[] labels = new String[qualities.size()];
        // -1 checks no item when no label matches; with duplicate labels the last match wins.
        int checked = -1;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = qualities.get(i).getLabel();
            if (labels[i].equals(chosen)) checked = i;
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Quality")
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    // Closes the dialog on the first tap, then switches to the chosen quality.
                    dialog.dismiss();
                    playQuality(qualities.get(which));
                })
                .show();
    }

    // Plays the quality's url with its type from the position that is playing now.
    private void playQuality(Quality quality) {
        // Taken before clearMediaItems, which drops the current item and its position.
        long position = player.getCurrentPosition();
        player.clearMediaItems();
        // The manager adds a source built from the quality's type name, one of the MediaTypes
        // names, and its url.
        config.getPlayerManager().addMediaSource(quality.getType(), quality.getUrl());
        // Seeking before prepare starts the new source at the old position, e.g. 90000 ms keeps
        // the new quality at 01:30.
        player.seekTo(position);
        player.prepare();
        player.play();
        // The saved label lets showQualities check this item next time.
        new TinyDB(getContext(), "ExoPlayer").putString("quality", quality.getLabel());
    }

    private void updateProgress() {
        // Cancels any pending run first, so fast events never leave more than one queued.
        removeCallbacks(updateProgressAction);
        playPauseButton.setImageBitmap(showPlay() ? playIcon : pauseIcon);
        long position = player == null ? 0 : player.getCurrentPosition();
        // An unknown duration (TIME_UNSET), as before a stream is prepared, shows as zero and
        // gives the seek bar a max of 0.
        long duration = player == null || player.getDuration() == C.TIME_UNSET ? 0 : player.getDuration();
        positionView.setText(Util.getStringForTime(timeBuilder, timeFormatter, position));
        durationView.setText(Util.getStringForTime(timeBuilder, timeFormatter, duration));
        // The bar works in milliseconds: max is the duration and progress the position, e.g. 30000
        // of 180000 sits at one sixth.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        seekBar.setEnabled(isEnableSeeking());
        // Reposts only while playing; when playback stops the loop ends, and the next player event
        // restarts it through onEvents.
        if (player != null && player.isPlaying()) postDelayed(updateProgressAction, PROGRESS_UPDATE_MS);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        // Any batch of player events, such as a state, play-when-ready or seek change, refreshes
        // the controls.
        updateProgress();
    }
}
