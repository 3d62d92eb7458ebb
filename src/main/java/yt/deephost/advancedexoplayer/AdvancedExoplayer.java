/*
 * Exposes a media player as an App Inventor non-visible component. Setter blocks write into one
 * shared Config object. Playback and query blocks forward to a PlayerManager, which exists only
 * after InitializePlayer builds it from that Config and a view. Before that, or when running in
 * the companion, every forwarding call does nothing and every query returns 0 or false. Event
 * methods raise blocks through EventDispatcher. The constructor registers pause, resume and
 * destroy listeners and a PlayerListener, each given this component.
 */
package yt.deephost.advancedexoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import yt.deephost.advancedexoplayer.libs.AppDestroyListener;
import yt.deephost.advancedexoplayer.libs.AppPauseListener;
import yt.deephost.advancedexoplayer.libs.AppResumeListener;
import yt.deephost.advancedexoplayer.libs.PlayerListener;
import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.libs.data.MediaTypes;
import yt.deephost.advancedexoplayer.libs.licence.Registered;
import yt.deephost.advancedexoplayer.libs.manager.PlayerManager;
import yt.deephost.advancedexoplayer.tools.LiveTest;

/**
 * Most setters only record a value in config. AspectRatio and UseController also apply their value
 * at once to an existing player.
 */
public class AdvancedExoplayer extends AndroidNonvisibleComponent {
    /**
     * Stays null until InitializePlayer succeeds, and is never set in the companion. Every use
     * below is guarded by a null check for that reason.
     */
    PlayerManager playerManager;
    private final ComponentContainer container;
    private final Component component;
    Context context;
    Activity activity;
    Config config;
    /**
     * Self-reference set in the constructor, exposed publicly alongside the component field.
     */
    public AdvancedExoplayer aix;
    LiveTest liveTest;
    // True when running inside the companion (ReplForm)
    boolean isLive;

    /**
     * Config receives the activity, the live-test helper, the package name and a player listener
     * here, so it is complete before any block can run.
     */
    public AdvancedExoplayer(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.component = this;
        context = container.$context();
        // The same $context() value is stored both as a Context and as an Activity. KeepScreen and
        // the package lookup rely on it being an Activity.
        activity = container.$context();
        config = new Config(context);
        config.setActivity(activity);
        aix = this;
        // Only a ReplForm marks live mode, and that is the case in which InitializePlayer refuses
        // to build a player.
        if (container.$form() instanceof ReplForm) isLive = true;
        container.$form().registerForOnPause(new AppPauseListener(this));
        container.$form().registerForOnResume(new AppResumeListener(this));
        container.$form().registerForOnDestroy(new AppDestroyListener(this));
        liveTest = new LiveTest(container, this, isLive);
        config.setLiveTest(liveTest);
        // Throws NullPointerException if the activity's class has no Package, which aborts
        // construction of the component.
        config.setPackageName(Objects.requireNonNull(activity.getClass().getPackage()).getName());
        config.setPlayerListener(new PlayerListener(this));
    }

    public void AddMediaItem(String url) {
        if (playerManager != null) playerManager.addMediaItem(url);
    }

    public void AddMediaSource(String url, String quality) {
        if (playerManager != null) playerManager.addMediaSource(quality, url);
    }

    public void AddVideoQuality(String qualityName, String url, String quality) {
        if (playerManager != null) playerManager.addQuality(qualityName, url, quality);
    }

    public void AllowCrossProtocolRedirects(boolean tf) {
        config.setAllowCrossProtocolRedirects(tf);
    }

    /**
     * Matching is exact and case-sensitive. Any other string, for example "fit" or "ZOOM", falls
     * through to RESIZE_MODE_FIT.
     */
    public void AspectRatio(String resizeMode) {
        int mode;
        if (resizeMode.equals("FIT")) {
            mode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        } else if (resizeMode.equals("FIXED_WIDTH")) {
            mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
        } else if (resizeMode.equals("FIXED_HEIGHT")) {
            mode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
        } else if (resizeMode.equals("MODE_FILL")) {
            mode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        } else if (resizeMode.equals("MODE_ZOOM")) {
            mode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
        } else {
            mode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
        }
        config.setResizeMode(mode);
        // The mode is stored first so a later player gets it, then pushed to the current player
        // view so the change is visible immediately.
        if (playerManager != null)
            playerManager.getPlayerView().setResizeMode(config.getResizeMode());
    }

    public void BackIconSize(int sizeDP) {
        config.setBackIconSize(sizeDP);
    }

    public void BottomIconSize(int sizeDP) {
        config.setBottomIconSize(sizeDP);
    }

    /**
     * Returns exactly the string that DrmType matches for the ClearKey scheme, so blocks can avoid
     * typing it by hand.
     */
    public String CLEARKEY() {
        return "CLEARKEY";
    }

    public void CenterIconAlpha(float alpha) {
        config.setCenterIconAlpha(alpha);
    }

    public void CenterIconSize(int sizeDP) {
        config.setCenterIconSize(sizeDP);
    }

    public void ClearMediaItems() {
        if (playerManager != null) playerManager.clearMediaItems();
    }

    public void ClearVideoQuality() {
        if (playerManager != null) playerManager.clearQuality();
    }

    public void ConnectionTimeout(int timeout) {
        config.setConnectionTimeout(timeout);
    }

    /**
     * Without a player this returns 0, which cannot be told apart from a real first item.
     */
    public int CurrentMediaItemIndex() {
        if (playerManager != null) return playerManager.currentMediaItemIndex();
        return 0;
    }

    /**
     * Returns 0 when no player exists, the same value as a real position at the start of playback.
     */
    public long CurrentPosition() {
        if (playerManager != null) return playerManager.getCurrentPosition();
        return 0;
    }

    public void DashMediaPlayer(String url) {
        if (playerManager != null) playerManager.dashMediaPlayer(url);
    }

    public void DrmLicenceUrl(String licenceUrl) {
        if (config != null) config.setDrmLicenceUrl(licenceUrl);
    }

    public void DrmRequestProperties(String prop) {
        if (config != null) config.setDrmRequestProperties(prop);
    }

    /**
     * Only the three exact uppercase names are recognised. Anything else, such as "clearkey" or an
     * empty string, selects the Widevine UUID.
     */
    public void DrmType(String type) {
        UUID typeuuid;
        if (type.equals("WIDEVINE")) {
            typeuuid = C.WIDEVINE_UUID;
        } else if (type.equals("CLEARKEY")) {
            typeuuid = C.CLEARKEY_UUID;
        } else if (type.equals("PLAYREADY")) {
            typeuuid = C.PLAYREADY_UUID;
        } else {
            typeuuid = C.WIDEVINE_UUID;
        }
        config.setDrmType(typeuuid);
    }

    /**
     * Returns 0 before InitializePlayer, so a caller cannot use 0 to mean the duration is unknown.
     */
    public long Duration() {
        if (playerManager != null) return playerManager.getDuration();
        return 0;
    }

    public void ExitFullscreen() {
        if (playerManager != null) playerManager.setFullscreen(false);
    }

    public void ForwardMs(long ms) {
        config.setForwardMs(ms);
    }

    /**
     * The YailList is converted to a String array and copied into a fresh ArrayList, so later
     * changes to the block list do not reach config.
     */
    public void Headers(YailList headers) {
        if (config != null) config.setHeaders(new ArrayList<>(Arrays.asList(headers.toStringArray())));
    }

    public void HighlightSelector(boolean tf) {
        config.setHighlightSelector(tf);
    }

    public void HlsMediaPlayer(String url) {
        if (playerManager != null) playerManager.hlsMediaPlayer(url);
    }

    /**
     * The view component's underlying Android view hosts the player. Config values set before this
     * call are already in the Config the manager receives.
     */
    public void InitializePlayer(AndroidViewComponent playerView) {
        // In the companion a toast is shown and playerManager stays null, so every playback block
        // silently does nothing there.
        if (isLive) {
            Toast.makeText(context, "Live Testing not Support", Toast.LENGTH_SHORT).show();
            return;
        }
        playerManager = new PlayerManager(config, playerView.getView());
    }

    /**
     * Changes a flag on the activity window, so it affects the whole screen rather than only the
     * player view, and works without a player.
     */
    public void KeepScreen(boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void Loop(boolean loop) {
        config.setLoop(loop);
    }

    /**
     * Reports 0 before initialization, the same as an empty playlist.
     */
    public int MediaItemCount() {
        if (playerManager != null) return playerManager.mediaItemCount();
        return 0;
    }

    public void MultipleSession(boolean kk) {
        if (config != null) config.setMultipleSession(kk);
    }

    public void NormalMediaPlayer(String url) {
        if (playerManager != null) playerManager.normalMediaPlayer(url);
    }

    /**
     * The event methods below each pass a name string to EventDispatcher. That string must match
     * the event's declared name, or no block is raised.
     */
    public void OnExitFullscreen() {
        EventDispatcher.dispatchEvent(this, "OnExitFullscreen");
    }

    public void OnFullscreen() {
        EventDispatcher.dispatchEvent(this, "OnFullscreen");
    }

    /**
     * The boolean is forwarded as the event's single argument.
     */
    public void OnIsPlayingChanged(boolean isPlaying) {
        EventDispatcher.dispatchEvent(this, "OnIsPlayingChanged", isPlaying);
    }

    public void OnVideoClose() {
        EventDispatcher.dispatchEvent(this, "OnVideoClose");
    }

    public void OnVideoComplete() {
        EventDispatcher.dispatchEvent(this, "OnVideoComplete");
    }

    public void OnVideoLoading() {
        EventDispatcher.dispatchEvent(this, "OnVideoLoading");
    }

    public void OnVideoPlay() {
        EventDispatcher.dispatchEvent(this, "OnVideoPlay");
    }

    public void OnVisibilityChanged(boolean visible) {
        EventDispatcher.dispatchEvent(this, "OnVisibilityChanged", visible);
    }

    /**
     * Matches the PLAYREADY branch in DrmType.
     */
    public String PLAYREADY() {
        return "PLAYREADY";
    }

    public void PauseVideo() {
        if (playerManager != null) playerManager.pauseVideo();
    }

    public void PlayVideo() {
        if (playerManager != null) playerManager.playVideo();
    }

    /**
     * The four state queries all return false without a player, so all four can be false at once.
     */
    public boolean PlayerStateBuffering() {
        if (playerManager != null) return playerManager.playerStateBuffering();
        return false;
    }

    public boolean PlayerStateEnd() {
        if (playerManager != null) return playerManager.playerStateEnd();
        return false;
    }

    public boolean PlayerStateIdle() {
        if (playerManager != null) return playerManager.playerStateIdle();
        return false;
    }

    public boolean PlayerStateReady() {
        if (playerManager != null) return playerManager.playerStateReady();
        return false;
    }

    public void PrepareVideo() {
        if (playerManager != null) playerManager.prepareVideo();
    }

    public void ProgressBottomMargin(int margin) {
        config.setProgressBottomMargin(margin);
    }

    public void ProgressColor(int color) {
        config.setProgressColor(color);
    }

    public void ProgressSize(int size) {
        config.setProgressSize(size);
    }

    public void RTPSMediaPlayer(String url) {
        if (playerManager != null) playerManager.rtpsMediaPlayer(url);
    }

    public void ReadTimeout(int timeout) {
        config.setReadTimeout(timeout);
    }

    /**
     * Releases through the manager but keeps the reference, so playerManager is not reset to null
     * here.
     */
    public void ReleaseVideo() {
        if (playerManager != null) playerManager.releaseVideo();
    }

    public void RewindMs(long ms) {
        config.setRewindMs(ms);
    }

    public void SeekToNext() {
        if (playerManager != null) playerManager.seekToNext();
    }

    public void SeekToPrevious() {
        if (playerManager != null) playerManager.seekToPrevious();
    }

    public void SeekbarBackground(int color) {
        config.setSeekbarBackground(color);
    }

    public void SeekbarColor(int color) {
        config.setSeekbarColor(color);
    }

    public void SeekbarIconSize(int size) {
        config.setSeekbarIconSize(size);
    }

    public void SeekbarLength(int length) {
        config.setSeekbarLength(length);
    }

    public void SeekbarMargin(int margin) {
        config.setSeekbarMargin(margin);
    }

    public void SeekbarThumbColor(int color) {
        config.setSeekbarThumbColor(color);
    }

    public void ShowBuffering(boolean show) {
        config.setShowBuffering(show);
    }

    public void ShowSubtitle(boolean show) {
        config.setShowSubtitle(show);
    }

    public void SkipMargin(int size) {
        config.setSkipMargin(size);
    }

    public void StartFullscreen() {
        if (playerManager != null) playerManager.setFullscreen(true);
    }

    public void StopVideo() {
        if (playerManager != null) playerManager.stopVideo();
    }

    public void StreamMediaPlayer(String url) {
        if (playerManager != null) playerManager.streamMediaPlayer(url);
    }

    public void Title(String title) {
        config.setTitle(title);
    }

    public void TitleColor(int color) {
        config.setTitleColor(color);
    }

    public void TitleHeight(int height) {
        config.setTitleHeight(height);
    }

    public void TitleSize(int size) {
        config.setTitleSize(size);
    }

    public void TitleVisible(boolean show) {
        config.setTitleVisible(show);
    }

    public void TopLayoutVisible(boolean show) {
        config.setTopLayoutVisible(show);
    }

    /**
     * The value is saved in config for a player built later and also applied to a current player.
     */
    public void UseController(boolean tf) {
        config.setUseController(tf);
        if (playerManager != null) playerManager.useController(tf);
    }

    /**
     * The config null check cannot fail after the constructor, because config is assigned there.
     */
    public void UserAgent(String userAgent) {
        if (config != null) config.setUserAgent(userAgent);
    }

    /**
     * These helpers return MediaTypes enum names as strings, giving blocks fixed values to compare
     * against.
     */
    public String VideoTypeDash() {
        return MediaTypes.Dash.toString();
    }

    public String VideoTypeHls() {
        return MediaTypes.Hls.toString();
    }

    public String VideoTypeNormal() {
        return MediaTypes.Normal.toString();
    }

    public String VideoTypeRtps() {
        return MediaTypes.Rtps.toString();
    }

    public String VideoTypeStream() {
        return MediaTypes.Stream.toString();
    }

    public String WIDEVINE() {
        return "WIDEVINE";
    }

    /**
     * Builds a JSON object string with "name" and "value" keys, e.g. ("Referer", "x") gives an
     * object holding those two pairs. A JSONException is printed and the object built so far is
     * still returned.
     */
    public String addHeaders(String name, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Produces the same name/value JSON shape as addHeaders, intended for DrmRequestProperties.
     */
    public String addRequestProperties(String name, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Creating the Registered instance is the whole check. Both fields are final and assigned in
     * the constructor, so the guard passes once the component is built.
     */
    public void checkLicence() {
        if (container != null && component != null) new Registered("Advanced Exoplayer", container, component, false);
    }

    /**
     * Returns false without a player, the same as seeking being disabled.
     */
    public boolean isEnableSeeking() {
        if (playerManager != null) return playerManager.isEnableSeeking();
        return false;
    }

    /**
     * Lifecycle events raised by this component. The constructor registers listener objects for
     * pause, resume and destroy.
     */
    public void onAppDestroy() {
        EventDispatcher.dispatchEvent(this, "onAppDestroy");
    }

    public void onAppPause() {
        EventDispatcher.dispatchEvent(this, "onAppPause");
    }

    public void onAppResume() {
        EventDispatcher.dispatchEvent(this, "onAppResume");
    }

    /**
     * The error text is passed as the event's one argument.
     */
    public void onVideoError(String error) {
        EventDispatcher.dispatchEvent(this, "onVideoError", error);
    }

    /**
     * The position is handed to the manager unchanged, with no range check here.
     */
    public void seekTo(long pos) {
        if (playerManager != null) playerManager.seekTo(pos);
    }
}
