/*
 * Holds one player's settings with their defaults, and links the parts that make up the player:
 * the component's listener, the manager, the player and the LiveTest helper are all reached
 * through it. It is built with only a Context; the other links start null and are filled in by
 * their setters, so a getter called before its setter returns null. Setters store what they are
 * given without checks or copies, so any value, negative sizes included, passes through unchanged.
 */
package yt.deephost.advancedexoplayer.libs.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;
import java.util.UUID;

import yt.deephost.advancedexoplayer.libs.PlayerListener;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;
import yt.deephost.advancedexoplayer.tools.LiveTest;

/**
 * The settings of one AdvancedExoplayer and what its player parts share. Sizes are in dp, timeouts
 * and seek increments in milliseconds, colours ARGB.
 */
public class Config {
    private final Context context;
    /**
     * Null until setActivity runs.
     */
    private Activity activity;
    /**
     * Null until setLiveTest runs; the controls load every icon through it, so it must be set
     * before StyledPlayerControlView is built.
     */
    private LiveTest liveTest;
    private String packageName;
    /**
     * Null until set; BackButtonListener, FullscreenButtonListener and PlaybackListener call it on
     * every event, so it must be set before the first one.
     */
    private PlayerListener playerListener;
    /**
     * Null until set; the controls' quality dialog calls addMediaSource on it when a quality is
     * picked.
     */
    private PlayerManager playerManager;
    private ExoPlayer player;
    private boolean allowCrossProtocolRedirects = false;
    /**
     * Connection and read timeouts both default to 8000 ms, that is 8 seconds; the setters take
     * any int without checks.
     */
    private int connectionTimeout = 8000;
    private int readTimeout = 8000;
    // null: the HTTP data source's own user agent
    private String userAgent;
    /**
     * Starts as an empty list; setHeaders keeps the given list itself and getHeaders returns that
     * same object, so edits through either reference change the settings.
     */
    private ArrayList<String> headers = new ArrayList<>();
    /**
     * Widevine is the DRM scheme unless setDrmType picks another UUID.
     */
    private UUID drmType = C.WIDEVINE_UUID;
    private String drmLicenceUrl = "";
    private String drmRequestProperties = "{}";
    private boolean multipleSession = false;
    /**
     * Forward and rewind increments both default to 10000 ms, that is 10 seconds each way.
     */
    private long forwardMs = 10000;
    private long rewindMs = 10000;
    private boolean loop = false;
    /**
     * FIT by default; the zoom button switches only the view's mode between FIT and ZOOM and
     * leaves this field unchanged.
     */
    private int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    /**
     * When false, GestureListener ignores single taps, so taps no longer show or hide the
     * controls; double taps still seek.
     */
    private boolean useController = true;
    private boolean showBuffering = true;
    private boolean showSubtitle = false;
    /**
     * When true, each button the controls build gets the HighlightSelector drawable.
     */
    private boolean highlightSelector = true;
    private String title = "";
    /**
     * Colours are ARGB ints; Color.WHITE and Color.GRAY are fully opaque.
     */
    private int titleColor = Color.WHITE;
    /**
     * Sizes here are in dp; the controls turn the ones they read into pixels with
     * design_size.getPixels.
     */
    private int titleHeight = 50;
    private int titleSize = 16;
    private boolean titleVisible = true;
    private boolean topLayoutVisible = true;
    private int backIconSize = 40;
    private int bottomIconSize = 32;
    /**
     * 56 dp for each of rewind, play/pause and forward, against 32 dp for each bottom-bar button.
     */
    private int centerIconSize = 56;
    /**
     * 1f leaves the three centre buttons opaque; 0f would make them invisible while they still
     * take clicks.
     */
    private float centerIconAlpha = 1f;
    /**
     * Gap in dp on each side of play/pause: it becomes the rewind button's right margin and the
     * forward button's left margin.
     */
    private int skipMargin = 24;
    private int progressColor = Color.WHITE;
    private int progressSize = 48;
    /**
     * Bottom margin in dp of the controls' bottom bar; 0 puts the bar flush with the lower edge.
     */
    private int progressBottomMargin = 0;
    private int seekbarColor = Color.WHITE;
    /**
     * Tint of the seek bar's track behind the played part.
     */
    private int seekbarBackground = Color.GRAY;
    private int seekbarThumbColor = Color.WHITE;
    /**
     * Thumb diameter in dp: the oval thumb is sized this value in both directions.
     */
    private int seekbarIconSize = 16;
    /**
     * 0 makes the seek bar take all the width left between the two time texts; any value above 0
     * fixes its length in dp, e.g. 200.
     */
    private int seekbarLength = 0;
    /**
     * Applied in dp to both the left and the right side of the seek bar.
     */
    private int seekbarMargin = 8;

    /**
     * Only the context is fixed here; every other setting starts at its field default.
     */
    public Config(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public LiveTest getLiveTest() {
        return liveTest;
    }

    public void setLiveTest(LiveTest liveTest) {
        this.liveTest = liveTest;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
    }

    public boolean isAllowCrossProtocolRedirects() {
        return allowCrossProtocolRedirects;
    }

    public void setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public ArrayList<String> getHeaders() {
        return headers;
    }

    /**
     * The list is kept, not copied, so later changes to it by the caller show up here too.
     */
    public void setHeaders(ArrayList<String> headers) {
        this.headers = headers;
    }

    public UUID getDrmType() {
        return drmType;
    }

    public void setDrmType(UUID drmType) {
        this.drmType = drmType;
    }

    public String getDrmLicenceUrl() {
        return drmLicenceUrl;
    }

    public void setDrmLicenceUrl(String drmLicenceUrl) {
        this.drmLicenceUrl = drmLicenceUrl;
    }

    public String getDrmRequestProperties() {
        return drmRequestProperties;
    }

    public void setDrmRequestProperties(String drmRequestProperties) {
        this.drmRequestProperties = drmRequestProperties;
    }

    public boolean isMultipleSession() {
        return multipleSession;
    }

    public void setMultipleSession(boolean multipleSession) {
        this.multipleSession = multipleSession;
    }

    public long getForwardMs() {
        return forwardMs;
    }

    public void setForwardMs(long forwardMs) {
        this.forwardMs = forwardMs;
    }

    public long getRewindMs() {
        return rewindMs;
    }

    public void setRewindMs(long rewindMs) {
        this.rewindMs = rewindMs;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    /**
     * Stores any int; nothing here checks that it is one of the AspectRatioFrameLayout modes.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public boolean isUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public boolean isShowBuffering() {
        return showBuffering;
    }

    public void setShowBuffering(boolean showBuffering) {
        this.showBuffering = showBuffering;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    public void setShowSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    public boolean isHighlightSelector() {
        return highlightSelector;
    }

    public void setHighlightSelector(boolean highlightSelector) {
        this.highlightSelector = highlightSelector;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public boolean isTopLayoutVisible() {
        return topLayoutVisible;
    }

    public void setTopLayoutVisible(boolean topLayoutVisible) {
        this.topLayoutVisible = topLayoutVisible;
    }

    public int getBackIconSize() {
        return backIconSize;
    }

    public void setBackIconSize(int backIconSize) {
        this.backIconSize = backIconSize;
    }

    public int getBottomIconSize() {
        return bottomIconSize;
    }

    public void setBottomIconSize(int bottomIconSize) {
        this.bottomIconSize = bottomIconSize;
    }

    public int getCenterIconSize() {
        return centerIconSize;
    }

    public void setCenterIconSize(int centerIconSize) {
        this.centerIconSize = centerIconSize;
    }

    public float getCenterIconAlpha() {
        return centerIconAlpha;
    }

    public void setCenterIconAlpha(float centerIconAlpha) {
        this.centerIconAlpha = centerIconAlpha;
    }

    public int getSkipMargin() {
        return skipMargin;
    }

    public void setSkipMargin(int skipMargin) {
        this.skipMargin = skipMargin;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(int progressSize) {
        this.progressSize = progressSize;
    }

    public int getProgressBottomMargin() {
        return progressBottomMargin;
    }

    public void setProgressBottomMargin(int progressBottomMargin) {
        this.progressBottomMargin = progressBottomMargin;
    }

    public int getSeekbarColor() {
        return seekbarColor;
    }

    public void setSeekbarColor(int seekbarColor) {
        this.seekbarColor = seekbarColor;
    }

    public int getSeekbarBackground() {
        return seekbarBackground;
    }

    public void setSeekbarBackground(int seekbarBackground) {
        this.seekbarBackground = seekbarBackground;
    }

    public int getSeekbarThumbColor() {
        return seekbarThumbColor;
    }

    public void setSeekbarThumbColor(int seekbarThumbColor) {
        this.seekbarThumbColor = seekbarThumbColor;
    }

    public int getSeekbarIconSize() {
        return seekbarIconSize;
    }

    public void setSeekbarIconSize(int seekbarIconSize) {
        this.seekbarIconSize = seekbarIconSize;
    }

    public int getSeekbarLength() {
        return seekbarLength;
    }

    /**
     * A negative value acts like 0 in the controls, since they only test whether it is above 0.
     */
    public void setSeekbarLength(int seekbarLength) {
        this.seekbarLength = seekbarLength;
    }

    public int getSeekbarMargin() {
        return seekbarMargin;
    }

    public void setSeekbarMargin(int seekbarMargin) {
        this.seekbarMargin = seekbarMargin;
    }
}
