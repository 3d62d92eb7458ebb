/*
 * Hosts an ExoPlayer inside a StyledPlayerView that the constructor puts into a caller-supplied
 * container, and offers playback control, media loading and fullscreen switching on top of it. The
 * constructor must run first: it builds the player and view, hands both to Config, and attaches
 * the gesture, touch, fullscreen, zoom and playback listeners. Every *MediaPlayer loader follows
 * the same order: push the quality list to the controller, stop the player, drop the stored
 * "quality" tag, build a source for its format, then prepare and play. Fullscreen state lives in
 * isFullscreen and the captured orientation, and onVisibilityChanged reapplies the immersive
 * window whenever the controls hide while fullscreen.
 */
package yt.deephost.advancedexoplayer.libs.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.rtsp.RtspMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import yt.deephost.advancedexoplayer.libs.FullscreenButtonListener;
import yt.deephost.advancedexoplayer.libs.GestureCallback;
import yt.deephost.advancedexoplayer.libs.PlaybackListener;
import yt.deephost.advancedexoplayer.libs.PlayerTouchListener;
import yt.deephost.advancedexoplayer.libs.ZoomButtonListener;
import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.data.MediaTypes;
import yt.deephost.advancedexoplayer.libs.exoplayer2.gesture.GestureListener;
import yt.deephost.advancedexoplayer.libs.exoplayer2.model.Quality;
import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;
import yt.deephost.advancedexoplayer.libs.layout.activity_player;
import yt.deephost.advancedexoplayer.tools.TinyDB;

/**
 * Config keeps a back-reference to this manager via setPlayerManager, and the constructor
 * registers the manager as its own view's controller visibility listener.
 */
public class PlayerManager implements StyledPlayerView.ControllerVisibilityListener {

    /**
     * Found by the tag "exoPlayerView" in the inflated layout; the same player instance is set on
     * it and handed to Config.
     */
    public StyledPlayerView playerView;
    public ExoPlayer player;

    /**
     * Built in the constructor around gestureListener; no method in this class feeds touch events
     * to it.
     */
    public GestureDetector gestureDetector;


    Context context;
    /**
     * Pending quality entries; the loaders copy them to the controller only when the list is
     * non-empty, and clearQuality swaps in a fresh list rather than setting null.
     */
    ArrayList<Quality> qualities;
    Config config;

    /**
     * Requested orientation captured at construction, before any fullscreen switch, so
     * exitWindowFullscreen can restore it.
     */
    int orientation;

    GestureListener gestureListener;

    boolean isControllerVisible = true;
    /**
     * Set only through setFullscreen; read by onVisibilityChanged to decide whether bars must be
     * hidden again.
     */
    public boolean isFullscreen = false;

    public PlayerManager(Config config, View view){
        this.context = config.getContext();
        this.config = config;
        this.config.setPlayerManager(this);
        qualities = new ArrayList<>();
        // The layout must contain a view tagged "exoPlayerView"; otherwise findViewWithTag yields
        // null and the first playerView call throws a NullPointerException.
        View inflate = new activity_player(config);
        orientation = config.getActivity().getRequestedOrientation();

        // The host view must be a ViewGroup or the cast throws; its existing children are removed
        // so the player layout is its only content.
        ViewGroup viewGroup = (ViewGroup) view;
        viewGroup.removeAllViews();
        viewGroup.addView(inflate);

        // These increments set how far the fast-forward and rewind buttons, which are forced
        // visible below, jump.
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context)
                .setSeekForwardIncrementMs(config.getForwardMs())
                .setSeekBackIncrementMs(config.getRewindMs());

        player = builder.build();

        // Looping repeats the whole playlist; without it the player keeps its default repeat mode.
        if(config.isLoop())
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        playerView = inflate.findViewWithTag("exoPlayerView");

        playerView.setUseController(config.isUseController());
        playerView.setPlayer(player);
        // The buffering indicator is only forced on; when the flag is false the view keeps its
        // default behaviour.
        if(config.isShowBuffering())
        playerView.setShowBuffering(StyledPlayerView.SHOW_BUFFERING_ALWAYS);
        playerView.setShowSubtitleButton(config.isShowSubtitle());
        playerView.setResizeMode(config.getResizeMode());
        config.setPlayer(player);

        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);


        playerView.setControllerVisibilityListener(this);

        // GestureCallback receives this manager, so gestures act on the same player and view.
        gestureListener = new GestureListener(config, new GestureCallback(this));

        gestureDetector = new GestureDetector(config.getContext(), gestureListener);

        playerView.setOnTouchListener(new PlayerTouchListener(this));

        playerView.setFullscreenButtonClickListener(new FullscreenButtonListener(this, config));

        playerView.setZoomButtonClickListener(new ZoomButtonListener(this));


        // Added last, after every view listener is wired, and receives both this manager and
        // config.
        player.addListener(new PlaybackListener(this, config));
    }

    /**
     * Builds a newline-separated text report. Only three I/O codes get a readable type; any other
     * code reads "Unknown error". For example, a failed connection yields the code, its name, the
     * message, "Error type: Network connection failed" and an epoch-millisecond timestamp.
     */
    public final String generateErrorReport(PlaybackException error) {
        StringBuilder report = new StringBuilder();
        report.append("Error code: ").append(error.errorCode).append("\n");
        report.append("Error code name: ").append(error.getErrorCodeName()).append("\n");
        report.append("Error message: ").append(error.getMessage()).append("\n");
        report.append("Error type: ");

        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                report.append("Network connection failed");
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                report.append("Bad HTTP status");
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                report.append("File not found");
                break;
            default:
                report.append("Unknown error");
                break;
        }

        report.append("\n");
        report.append("Timestamp: ").append(System.currentTimeMillis()).append("\n");

        return report.toString();
    }

    /**
     * Called when the visibility of the playback controls changes.
     *
     * @param visibility The new visibility; {@link View#VISIBLE} when the controls are shown.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        // VISIBLE gives true and GONE or INVISIBLE give false; when the controls disappear in
        // fullscreen, the system bars are hidden again via startWindowFullscreen.
        isControllerVisible = visibility == View.VISIBLE;
        if (isControllerVisible == false) {
            if (isFullscreen)
                startWindowFullscreen();
        }
        // The Config listener is told on every change, whether or not fullscreen was reapplied.
        config.getPlayerListener().onVisibilityChanged(isControllerVisible);
    }

    public void addMediaItem(String uri) {
        if (player != null)
            player.addMediaItem(MediaItem.fromUri(uri));
    }

    /**
     * Appends to the playlist instead of replacing it. The type string is matched against each
     * MediaTypes constant's toString, and an unmatched type leaves the playlist unchanged. HTTP
     * sources use Config's timeouts and redirect setting, while the RTSP branch uses its own
     * factory without them.
     */
    public void addMediaSource(String mediaType, String mediaUri) {
        if (player == null) return;
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(config.getConnectionTimeout())
                .setReadTimeoutMs(config.getReadTimeout())
                .setAllowCrossProtocolRedirects(config.isAllowCrossProtocolRedirects());
        DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(context, dataSourceFactory);
        BaseMediaSource mediaSource = null;

        if (MediaTypes.Normal.toString().equals(mediaType)) {
            mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri));

        } else if (MediaTypes.Hls.toString().equals(mediaType)) {
            mediaSource = new HlsMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri));

        } else if (MediaTypes.Dash.toString().equals(mediaType)) {
            mediaSource = new DashMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri));

        } else if (MediaTypes.Stream.toString().equals(mediaType)) {
            mediaSource = new SsMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mediaUri));
        } else if (MediaTypes.Rtps.toString().equals(mediaType)) {
            mediaSource = new RtspMediaSource
                    .Factory()
                    .createMediaSource(MediaItem.fromUri(mediaUri));
        }
        if (mediaSource != null) player.addMediaSource(mediaSource);
    }

    /**
     * Entries only reach the controller on the next loader call; adding one does not update the
     * controller immediately.
     */
    public void addQuality(String label, String url, String type) {
        if (qualities != null) {
            Quality q = new Quality(label, url, type);
            qualities.add(q);
        }
    }

    public void clearMediaItems() {
        if (player != null)
            player.clearMediaItems();
    }

    /**
     * The controller keeps its previous list, because the loaders push qualities only when the
     * list is non-empty.
     */
    public void clearQuality(){
        qualities = new ArrayList<>();
    }

    /**
     * Returns 0 when there is no player, the same value as the first item's index.
     */
    public int currentMediaItemIndex() {
        int mediaItemIndex = 0;
        if(player != null)
        mediaItemIndex = player.getCurrentMediaItemIndex();
        return mediaItemIndex;
    }

    /**
     * Loads a DASH stream with custom headers and DRM, replacing the current playlist. Each Config
     * header is a JSON object such as {"name":"X-Token","value":"t1"}; a missing key becomes "",
     * malformed entries are printed and skipped, and a repeated name keeps the later value. A DRM
     * session manager is always built from Config's type and licence URL. Config's timeouts are
     * not applied on this path.
     */
    public void dashMediaPlayer(String videoUrl) {
        if (videoUrl.isEmpty()) return;
        if (playerView.getController() != null) {
            if (qualities != null && !qualities.isEmpty())
                playerView.getController().setQualities(qualities);
        }
        if (player != null)
            player.stop();

        // Clears the stored "quality" value in the "ExoPlayer" TinyDB store on every load.
        new TinyDB(config.getContext(), "ExoPlayer").removeTag("quality");
        Map<String, String> headersMap = new HashMap<>();
        if (config.getHeaders().isEmpty() == false) {
            for (String header : config.getHeaders()) {
                try {
                    JSONObject obj = new JSONObject(header);
                    String headerName = obj.has("name") ? obj.getString("name") : "";
                    String value = obj.has("value") ? obj.getString("value") : "";
                    headersMap.put(headerName, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaItem item = mediaItem(videoUrl);
        HttpMediaDrmCallback drmCallback = httpMediaDrmCallback(config.getDrmLicenceUrl(), config.getDrmRequestProperties());
        DrmSessionManager manager = drmSessionManager(config.getDrmType(), drmCallback);

        DashMediaSource mediaSource = dashMediaSource(config.getUserAgent(), headersMap, item, manager);
        // Replaces the whole playlist with this one source before preparing.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.play();
    }

    /**
     * The provider lambda ignores its argument and returns the same manager for every media item.
     */
    DashMediaSource dashMediaSource(String userAgent, Map<String, String> headersMap, MediaItem item, DrmSessionManager manager) {
        DataSource.Factory dataSource = dataFactory(userAgent, headersMap);
        return new DashMediaSource.Factory(dataSource)
                .setDrmSessionManagerProvider(t -> manager)
                .createMediaSource(item);
    }


    /**
     * The headers become default request properties, so every request from this factory carries
     * them along with the user agent.
     */
    public DataSource.Factory dataFactory(String userAgent, Map<String, String> headersMap) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setDefaultRequestProperties(headersMap);
    }


    /**
     * Uses the platform MediaDrm for the given scheme UUID; multi-session mode comes from Config.
     */
    DrmSessionManager drmSessionManager(UUID drmType, HttpMediaDrmCallback drmCallback) {
        return new DefaultDrmSessionManager
                .Builder()
                .setUuidAndExoMediaDrmProvider(drmType, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setMultiSession(config.isMultipleSession())
                .build(drmCallback);
    }


    /**
     * Undoes startWindowFullscreen. On Android R and later the decor fits the system windows again
     * and both bar types are shown; older versions clear all UI flags. The orientation captured at
     * construction is restored. isFullscreen is not changed here; setFullscreen does that.
     */
    public void exitWindowFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            config.getActivity().getWindow().setDecorFitsSystemWindows(true);
            if (config.getActivity().getWindow().getInsetsController() != null) {
                config.getActivity().getWindow().getInsetsController().show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                config.getActivity().getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            config.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        config.getActivity().setRequestedOrientation(orientation);
    }

    /**
     * Reads through the controller's player rather than the field, and returns 0 when either is
     * absent.
     */
    public long getCurrentPosition() {
        long position = 0;
        if (playerView.getController() != null && playerView.getController().getPlayer() != null) {
            position = playerView.getController().getPlayer().getCurrentPosition();
        }
        return position;
    }

    /**
     * Returns 0 without a controller or player; with them it passes through ExoPlayer's value,
     * which is C.TIME_UNSET while the duration is unknown.
     */
    public long getDuration() {
        long duration = 0;
        if (playerView.getController() != null && playerView.getController().getPlayer() != null) {
            duration = playerView.getController().getPlayer().getDuration();
        }
        return duration;
    }

    public ExoPlayer getPlayer(){
        return player;
    }
    public StyledPlayerView getPlayerView() {
        return playerView;
    }


    /**
     * Same steps as dashMediaPlayer, with headers parsed the same way and DRM always attached, but
     * it builds an HLS source.
     */
    public void hlsMediaPlayer(String videoUrl) {
        if (videoUrl.isEmpty()) return;
        if (playerView.getController() != null) {
            if (qualities != null && !qualities.isEmpty())
                playerView.getController().setQualities(qualities);
        }
        if (player != null)
            player.stop();

        new TinyDB(config.getContext(), "ExoPlayer").removeTag("quality");
        Map<String, String> headersMap = new HashMap<>();
        if (config.getHeaders().isEmpty() == false) {
            for (String header : config.getHeaders()) {
                try {
                    JSONObject obj = new JSONObject(header);
                    String headerName = obj.has("name") ? obj.getString("name") : "";
                    String value = obj.has("value") ? obj.getString("value") : "";
                    headersMap.put(headerName, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaItem item = mediaItem(videoUrl);
        HttpMediaDrmCallback drmCallback = httpMediaDrmCallback(config.getDrmLicenceUrl(), config.getDrmRequestProperties());
        DrmSessionManager manager = drmSessionManager(config.getDrmType(), drmCallback);

        HlsMediaSource mediaSource = hlsMediaSource(config.getUserAgent(), headersMap, item, manager);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.play();
    }

    HlsMediaSource hlsMediaSource(String userAgent, Map<String, String> headersMap, MediaItem item, DrmSessionManager manager) {
        DataSource.Factory dataSource = dataFactory(userAgent, headersMap);
        return new HlsMediaSource.Factory(dataSource)
                .setDrmSessionManagerProvider(t -> manager)
                .createMediaSource(item);
    }

    /**
     * The properties string is one JSON object such as {"name":"X-Token","value":"t1"}. It is
     * applied to key requests only when both keys exist and are non-empty; malformed JSON is
     * printed and the callback is returned without it.
     */
    HttpMediaDrmCallback httpMediaDrmCallback(String licenceUrl, String headersRequestProperties) {
        HttpMediaDrmCallback httpDrm = new HttpMediaDrmCallback(licenceUrl, new DefaultHttpDataSource.Factory());
        try {
            JSONObject obj = new JSONObject(headersRequestProperties);
            if (obj.has("name") && obj.has("value")) {
                String name = obj.getString("name");
                String value = obj.getString("value");
                if (!name.isEmpty() && !value.isEmpty())
                    httpDrm.setKeyRequestProperty(name, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return httpDrm;
    }

    /**
     * False when the view has no controller, and seekTo then does nothing.
     */
    public boolean isEnableSeeking(){
        boolean enableSeeking = false;
        if(playerView.getController() != null)
            enableSeeking = playerView.getController().isEnableSeeking();
        return enableSeeking;
    }

    /**
     * Builds a URI-only item; DRM is attached through the source factory, not here.
     */
    MediaItem mediaItem(String uri) {
        return new MediaItem.Builder()
                .setUri(uri)
                .build();
    }

    public int mediaItemCount() {
        int mediaItemCount = 0;
        if(player != null)
        mediaItemCount = player.getMediaItemCount();
        return mediaItemCount;
    }

    public void normalMediaPlayer(String videoUrl) {
        if (videoUrl.isEmpty()) return;
        int dotIndex = videoUrl.lastIndexOf(".");
        String videoType = dotIndex >= 0 ? videoUrl.substring(dotIndex) : "";
        boolean isHls = videoType.toLowerCase().contains("m3u8");
        if (playerView.getController() != null) {
            if (qualities != null && !qualities.isEmpty())
                playerView.getController().setQualities(qualities);
        }
        if (player != null)
            player.stop();

        new TinyDB(config.getContext(), "ExoPlayer").removeTag("quality");

        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(config.getConnectionTimeout())
                .setReadTimeoutMs(config.getReadTimeout())
                .setAllowCrossProtocolRedirects(config.isAllowCrossProtocolRedirects());
        DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(context, dataSourceFactory);
        BaseMediaSource mediaSource;
        if (videoUrl.startsWith("http")) {
            if (isHls) {
                mediaSource = new HlsMediaSource.Factory(defaultDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(videoUrl));
            } else {
                mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(videoUrl));
            }
            player.setMediaSource(mediaSource);
        } else if (videoUrl.contains("/")) {
            mediaSource =  new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(videoUrl));
            player.setMediaSource(mediaSource);
        }
        player.prepare();
        player.play();
    }


    public void pauseVideo() {
        if (player != null)
            player.pause();
    }

    public void playVideo() {
        if (player != null)
            player.play();
    }

    /**
     * Each playerState* query compares getPlaybackState with one state and is false when there is
     * no player.
     */
    public boolean playerStateBuffering(){
        boolean isBuffering = false;
        if(player != null)
            isBuffering = player.getPlaybackState() == ExoPlayer.STATE_BUFFERING;
        return isBuffering;
    }
    public boolean playerStateEnd(){
        boolean isEnded = false;
        if(player != null)
            isEnded = player.getPlaybackState() == ExoPlayer.STATE_ENDED;
        return isEnded;
    }
    public boolean playerStateIdle(){
        boolean isIdle = false;
        if(player != null)
            isIdle = player.getPlaybackState() == ExoPlayer.STATE_IDLE;
        return isIdle;
    }
    public boolean playerStateReady(){
        boolean isReady = false;
        if(player != null)
            isReady = player.getPlaybackState() == ExoPlayer.STATE_READY;
        return isReady;
    }

    public void prepareVideo() {
        if (player != null)
            player.prepare();
    }
    
    /**
     * The field keeps pointing at the released instance, so the other methods' null checks still
     * pass afterwards.
     */
    public void releaseVideo() {
        if (player != null)
            player.release();
    }

    /**
     * RTSP loads use a bare factory, with no custom headers, DRM or Config timeouts.
     */
    public void rtpsMediaPlayer(String videoUrl) {
        if (videoUrl.isEmpty()) return;
        if (playerView.getController() != null) {
            if (qualities != null && !qualities.isEmpty())
                playerView.getController().setQualities(qualities);
        }
        if (player != null)
            player.stop();

        new TinyDB(config.getContext(), "ExoPlayer").removeTag("quality");
        RtspMediaSource.Factory rtpsFactory = new RtspMediaSource.Factory();
        MediaItem item = MediaItem.fromUri(videoUrl);
        RtspMediaSource mediaSource = rtpsFactory.createMediaSource(item);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.play();
    }

    /**
     * Gated only by the controller's seek flag; there is no separate null check on player.
     */
    public void seekTo(long ms){
        if(isEnableSeeking())
            player.seekTo(ms);
    }

    public void seekToNext(){
        if(player != null)
            player.seekToNext();
    }

    public void seekToPrevious(){
        if(player != null)
            player.seekToPrevious();
    }

    /**
     * The flag is stored before the window changes, so later visibility events see the new state.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        if (fullscreen) {
            startWindowFullscreen();
        } else {
            exitWindowFullscreen();
        }
    }

    /**
     * On Android R and later the content draws behind the bars and both bar types are hidden,
     * reappearing transiently on swipe. Older versions combine layout and immersive-sticky flags.
     * The screen is locked to sensor landscape in both cases.
     */
    public void startWindowFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            config.getActivity().getWindow().setDecorFitsSystemWindows(false);
            if (config.getActivity().getWindow().getInsetsController() != null) {
                config.getActivity().getWindow().getInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                config.getActivity().getWindow().getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            config.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        config.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void stopVideo() {
        if (player != null)
            player.stop();
    }

    /**
     * SmoothStreaming load using Config's timeouts and redirect setting, but no custom headers or
     * DRM.
     */
    public void streamMediaPlayer(String videoUrl) {
        if (videoUrl.isEmpty()) return;
        if (playerView.getController() != null) {
            if (qualities != null && !qualities.isEmpty())
                playerView.getController().setQualities(qualities);
        }
        if (player != null)
            player.stop();

        new TinyDB(config.getContext(), "ExoPlayer").removeTag("quality");
        DataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(config.getConnectionTimeout())
                .setReadTimeoutMs(config.getReadTimeout())
                .setAllowCrossProtocolRedirects(config.isAllowCrossProtocolRedirects());
        DefaultDataSource.Factory defaultDataSourceFactory = new DefaultDataSource.Factory(context, dataSourceFactory);
        SsMediaSource mediaSource = new SsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl));
        player.setMediaSource(mediaSource);
        player.prepare();
        player.play();
    }

    /**
     * Saves the choice in Config and on the view, then shows or hides the controls immediately so
     * they match the new setting.
     */
    public void useController(boolean useController){
        config.setUseController(useController);
        playerView.setUseController(useController);
        if(useController)
            playerView.showController();
        else playerView.hideController();
    }

}
