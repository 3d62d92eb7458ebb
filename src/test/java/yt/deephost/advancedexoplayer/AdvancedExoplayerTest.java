/*
 * Tests the AdvancedExoplayer component end to end under Robolectric. Each test gets a fresh
 * RecordingScreen, a VerticalArrangement to hold the player, and a LocalServer on loopback that is
 * stopped after the test. Blocks are called the way an app would call them. Results are read from
 * the component's getters, the events the screen records, the headers the server saw, and the
 * window's flags and orientation. Playback tests use the short TONE file, 500 ms long as the
 * assertions show, and wait with idleUntil; the companion test uses a ReplForm instead.
 */
package yt.deephost.advancedexoplayer;

import static com.livetv24.LocalServer.TONE;
import static com.livetv24.RecordingScreen.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.VerticalArrangement;
import com.google.appinventor.components.runtime.util.YailList;
import com.livetv24.LocalServer;
import com.livetv24.RecordingScreen;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;

@RunWith(RobolectricTestRunner.class)
public class AdvancedExoplayerTest {
    private RecordingScreen screen;
    private VerticalArrangement arrangement;
    private AdvancedExoplayer player;
    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        screen = RecordingScreen.start();
        arrangement = new VerticalArrangement(screen);
        player = new AdvancedExoplayer(screen);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns "" when there are no events, so startsWith checks inside idleUntil can run safely
     * before the first event arrives.
     */
    private String lastEvent() {
        return screen.events.isEmpty() ? "" : screen.events.get(screen.events.size() - 1);
    }

    @Test
    public void initializePlayerBuildsThePlayerViewInsideTheArrangement() {
        ViewGroup group = (ViewGroup) arrangement.getView();
        // A child is added before InitializePlayer, so a count of 1 afterwards shows the
        // arrangement was emptied before the player view went in.
        group.addView(new View(screen));
        player.InitializePlayer(arrangement);
        assertEquals(1, group.getChildCount());
        StyledPlayerView playerView = group.getChildAt(0).findViewWithTag("exoPlayerView");
        // The controller must hold the same Player instance the manager created, so the on-screen
        // controls drive that player.
        assertSame(player.playerManager.getPlayer(), playerView.getController().getPlayer());
    }

    @Test
    public void inTheCompanionOnlyAToastAndEveryBlockDoesNothing() {
        // A ReplForm counts as the companion; there the component only shows a toast and adds no
        // views.
        ReplForm companion = Robolectric.buildActivity(ReplForm.class).setup().get();
        VerticalArrangement companionArrangement = new VerticalArrangement(companion);
        AdvancedExoplayer live = new AdvancedExoplayer(companion);
        live.InitializePlayer(companionArrangement);
        assertEquals("Live Testing not Support", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) companionArrangement.getView()).getChildCount());
        // Every block called after that must return without error, and every getter must report 0
        // or false.
        live.AddMediaItem(TONE);
        live.NormalMediaPlayer(TONE);
        live.PrepareVideo();
        live.PlayVideo();
        live.seekTo(100);
        live.SeekToNext();
        live.StartFullscreen();
        assertEquals(0, live.MediaItemCount());
        assertEquals(0, live.CurrentMediaItemIndex());
        assertEquals(0, live.CurrentPosition());
        assertEquals(0, live.Duration());
        assertFalse(live.isEnableSeeking() || live.PlayerStateIdle() || live.PlayerStateBuffering()
                || live.PlayerStateReady() || live.PlayerStateEnd());
    }

    @Test
    public void normalMediaPlayerPlaysALocalFileToTheEnd() throws InterruptedException {
        player.InitializePlayer(arrangement);
        player.NormalMediaPlayer(TONE);
        // idleUntil gives up after 10 s and returns false, so wrapping it in assertTrue turns a
        // timeout into a test failure.
        assertTrue(idleUntil(player::PlayerStateEnd));
        // The whole list is compared, so any missing, extra or reordered event fails the test.
        assertEquals(Arrays.asList("OnVideoLoading", "OnVideoPlay", "OnIsPlayingChanged true", "OnVideoComplete",
                "OnIsPlayingChanged false"), screen.events);
        // At the end of playback, the position equals the tone's 500 ms length.
        assertEquals(500, player.CurrentPosition());
    }

    @Test
    public void normalMediaPlayerChoosesTheSourceByTheUrl() throws InterruptedException {
        player.InitializePlayer(arrangement);
        // the same bytes play as a progressive http url, but a .m3u8 url is read as an HLS playlist
        player.NormalMediaPlayer(server.url("/tone.wav"));
        assertTrue(idleUntil(player::PlayerStateEnd));
        assertTrue(screen.events.contains("OnVideoComplete"));
        // The server answers /tone.m3u8 with the WAV bytes, so the HLS parser gets something that
        // is not a playlist and reports a malformed manifest.
        player.NormalMediaPlayer(server.url("/tone.m3u8"));
        assertTrue(idleUntil(() -> lastEvent().startsWith("onVideoError")));
        // The checked text includes the trailing newline, so the code name must end that line of
        // the error report exactly.
        assertTrue(lastEvent().contains("Error code name: ERROR_CODE_PARSING_MANIFEST_MALFORMED\n"));
        assertTrue(lastEvent().contains("Error type: Unknown error\n"));
        // neither http nor a path: no new source is set
        player.ClearMediaItems();
        player.NormalMediaPlayer("tone.wav");
        assertEquals(0, player.MediaItemCount());
    }

    @Test
    public void videoErrorReportNamesTheFailure() throws IOException, InterruptedException {
        int closedPort;
        // try-with-resources closes the socket, so the port was free a moment ago but nothing is
        // listening on it now, and connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Each case lists the source, the expected error code name and the expected error type
        // text.
        String[][] cases = {
            {server.url("/missing.wav"), "ERROR_CODE_IO_BAD_HTTP_STATUS", "Bad HTTP status"},
            {"http://127.0.0.1:" + closedPort + "/tone.wav", "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED", "Network connection failed"},
            {TONE + ".missing", "ERROR_CODE_IO_FILE_NOT_FOUND", "File not found"},
        };
        player.InitializePlayer(arrangement);
        for (String[] c : cases) {
            // Events are cleared for each case, so lastEvent can only show this case's error.
            screen.events.clear();
            player.NormalMediaPlayer(c[0]);
            assertTrue(c[0], idleUntil(() -> lastEvent().startsWith("onVideoError")));
            // The report itself is passed as the assertion message, so a failure shows the text
            // that was actually produced.
            assertTrue(lastEvent(), lastEvent().contains("Error code name: " + c[1] + "\nError message: Source error\nError type: " + c[2] + "\n"));
        }
    }

    @Test
    public void hlsAndDashSendUserAgentAndHeaders() throws InterruptedException {
        // UserAgent, headers and the DRM settings are set before InitializePlayer, and the
        // requests made later are expected to carry them.
        player.UserAgent("LiveTV/1");
        // a malformed entry is skipped, and a repeated name keeps its last value
        player.Headers(new YailList(Arrays.asList("not json", player.addHeaders("X-Token", "old"),
                player.addHeaders("X-Token", "k1"))));
        player.DrmType(player.CLEARKEY());
        player.DrmLicenceUrl(server.url("/licence"));
        player.DrmRequestProperties(player.addRequestProperties("X-Key", "v"));
        player.MultipleSession(true);
        player.InitializePlayer(arrangement);
        for (String path : new String[]{"/live.m3u8", "/live.mpd"}) {
            if (path.endsWith("m3u8")) player.HlsMediaPlayer(server.url(path));
            else player.DashMediaPlayer(server.url(path));
            // The server answers /live.* paths with 404, so the test waits for both the recorded
            // request and the error event that follows.
            assertTrue(path, idleUntil(() -> server.requests.containsKey(path) && lastEvent().startsWith("onVideoError")));
            assertEquals("LiveTV/1", server.requests.get(path).getFirst("User-Agent"));
            // Getting "k1" rather than "old" proves that the later value for a repeated header
            // name wins.
            assertEquals("k1", server.requests.get(path).getFirst("X-Token"));
            assertTrue(lastEvent().contains("ERROR_CODE_IO_BAD_HTTP_STATUS"));
        }
    }

    @Test
    public void streamAndRtspHandTheirSourcesToThePlayerAndEmptyUrlsDoNothing() throws InterruptedException {
        player.InitializePlayer(arrangement);
        // Each empty URL must add no item and raise no event.
        player.NormalMediaPlayer("");
        player.HlsMediaPlayer("");
        player.DashMediaPlayer("");
        player.StreamMediaPlayer("");
        player.RTPSMediaPlayer("");
        assertEquals(0, player.MediaItemCount());
        assertTrue(screen.events.isEmpty());

        // The manifest request reaches the server and gets a 404, which ends in an error event.
        player.StreamMediaPlayer(server.url("/live.ism/Manifest"));
        assertTrue(idleUntil(() -> lastEvent().startsWith("onVideoError")));
        assertTrue(server.requests.containsKey("/live.ism/Manifest"));
        screen.events.clear();
        player.RTPSMediaPlayer("rtsp://localhost/live");
        // The item count is checked right after the call, before the RTSP failure is reported, so
        // the source is shown to be set even though loading it fails.
        assertEquals(1, player.MediaItemCount());
        assertTrue(idleUntil(() -> lastEvent().startsWith("onVideoError")));
        assertTrue(lastEvent().contains("ERROR_CODE_IO_UNSPECIFIED"));
    }

    @Test
    public void playlistBlocksChangeAndMoveThroughTheItems() {
        // Loop is set before InitializePlayer and is expected to take effect from the start.
        player.Loop(true);
        player.InitializePlayer(arrangement);
        player.AddMediaItem(TONE);
        player.AddMediaSource(TONE, player.VideoTypeNormal());
        player.AddMediaSource(server.url("/a.m3u8"), player.VideoTypeHls());
        player.AddMediaSource(server.url("/a.mpd"), player.VideoTypeDash());
        player.AddMediaSource(server.url("/a.ism"), player.VideoTypeStream());
        player.AddMediaSource("rtsp://localhost/a", player.VideoTypeRtps());
        player.AddMediaSource(TONE, "Mp4");
        // Six items are expected from these add calls, which makes index 5 the last item when
        // SeekToPrevious wraps around.
        assertEquals(6, player.MediaItemCount());
        // The index moves without PrepareVideo, so seeking between items does not need a prepared
        // player.
        player.SeekToNext();
        assertEquals(1, player.CurrentMediaItemIndex());
        player.SeekToPrevious();
        assertEquals(0, player.CurrentMediaItemIndex());
        // Loop repeats the whole playlist: before the first comes the last
        player.SeekToPrevious();
        // With Loop on, SeekToPrevious from index 0 wraps to 5, and SeekToNext from 5 wraps back
        // to 0.
        assertEquals(5, player.CurrentMediaItemIndex());
        player.SeekToNext();
        assertEquals(0, player.CurrentMediaItemIndex());
        player.ClearMediaItems();
        assertEquals(0, player.MediaItemCount());
    }

    @Test
    public void transportBlocksActOnAndReportThePlayer() throws InterruptedException {
        player.InitializePlayer(arrangement);
        player.AddMediaItem(TONE);
        // PrepareVideo alone takes the player to ready without playing, which lets Duration and
        // seeking be checked first.
        player.PrepareVideo();
        assertTrue(idleUntil(player::PlayerStateReady));
        assertEquals(500, player.Duration());
        assertTrue(player.isEnableSeeking());
        // Seeking while paused changes the reported position at once: 250 right after seekTo(250).
        player.seekTo(250);
        assertEquals(250, player.CurrentPosition());
        player.PlayVideo();
        // Play and pause are checked through the underlying player's playWhenReady flag.
        assertTrue(player.playerManager.getPlayer().getPlayWhenReady());
        player.PauseVideo();
        assertFalse(player.playerManager.getPlayer().getPlayWhenReady());
        player.PlayVideo();
        assertTrue(idleUntil(player::PlayerStateEnd));
        player.StopVideo();
        assertTrue(player.PlayerStateIdle());
        // a released player plays no more
        screen.events.clear();
        // After ReleaseVideo, a second of looper time with prepare and play still produces no
        // events at all.
        player.ReleaseVideo();
        player.PrepareVideo();
        player.PlayVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.events.isEmpty());
    }

    @Test
    public void aspectRatioAndDrmTypeNames() {
        // AspectRatio is called before InitializePlayer and still sets the view's mode.
        // "FIXED_HEIGHT" and "MODE_ZOOM" map to their modes, while an unmatched name such as
        // "ZOOM" gives FIT.
        player.AspectRatio("FIXED_HEIGHT");
        player.InitializePlayer(arrangement);
        StyledPlayerView playerView = player.playerManager.getPlayerView();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, playerView.getResizeMode());
        player.AspectRatio("MODE_ZOOM");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, playerView.getResizeMode());
        player.AspectRatio("ZOOM");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.getResizeMode());
        player.DrmType(player.PLAYREADY());
        assertEquals(C.PLAYREADY_UUID, player.config.getDrmType());
        player.DrmType(player.CLEARKEY());
        assertEquals(C.CLEARKEY_UUID, player.config.getDrmType());
        // The name must match exactly; "clearkey" in lower case gives the Widevine UUID.
        player.DrmType("clearkey");
        assertEquals(C.WIDEVINE_UUID, player.config.getDrmType());
    }

    @Test
    public void fullscreenBlocksAndButtonChangeTheWindowAndKeepScreenItsFlag() {
        player.InitializePlayer(arrangement);
        int orientation = screen.getRequestedOrientation();
        // The mask covers the status and navigation bars, so one check tests both bars at once.
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        player.StartFullscreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(0, bars & screen.getWindow().getInsetsController().getRequestedVisibleTypes());
        player.ExitFullscreen();
        assertEquals(orientation, screen.getRequestedOrientation());
        assertEquals(bars, bars & screen.getWindow().getInsetsController().getRequestedVisibleTypes());

        // The fullscreen button is found by its tag inside the arrangement, and each click toggles
        // fullscreen.
        View button = arrangement.getView().findViewWithTag("exo_fullscreen");
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.getRequestedOrientation());
        button.performClick();
        assertEquals(orientation, screen.getRequestedOrientation());
        // Across both blocks and both clicks, exactly one OnFullscreen and one OnExitFullscreen
        // are recorded, in that order.
        assertEquals(Arrays.asList("OnFullscreen", "OnExitFullscreen"), screen.events);

        player.KeepScreen(true);
        // KeepScreen sets the window's FLAG_KEEP_SCREEN_ON bit and clears it again.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        player.KeepScreen(false);
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void formLifecycleRaisesAppEvents() {
        // A separate controller lets the test drive this screen's lifecycle step by step.
        ActivityController<RecordingScreen> controller = Robolectric.buildActivity(RecordingScreen.class).setup();
        new AdvancedExoplayer(controller.get());
        // The steps pause, resume, pause, stop and destroy map to pause, resume, pause and destroy
        // events; stop raises no event.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onAppPause", "onAppResume", "onAppPause", "onAppDestroy"), controller.get().events);
    }
}
