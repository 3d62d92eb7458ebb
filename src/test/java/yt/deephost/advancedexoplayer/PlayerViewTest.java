/*
 * Robolectric tests that build an AdvancedExoplayer into a VerticalArrangement on a
 * RecordingScreen, then check the built views, the playback position and the stored settings.
 * setUp gives each test a fresh screen, arrangement and player. Views are found by tag inside the
 * arrangement's view, so InitializePlayer must run before any lookup. Sizes given in dp are
 * compared through px. Touches are sent as down/up pairs with explicit event times, so double taps
 * can be formed or avoided on purpose. Events raised by the player are read back from
 * screen.events, and waits for playback states go through idleUntil.
 */
package yt.deephost.advancedexoplayer;

import static com.livetv24.LocalServer.TONE;
import static com.livetv24.RecordingScreen.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.appinventor.components.runtime.VerticalArrangement;
import com.livetv24.RecordingScreen;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import yt.deephost.advancedexoplayer.libs.exoplayer2.ui.StyledPlayerView;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private RecordingScreen screen;
    private VerticalArrangement arrangement;
    private AdvancedExoplayer player;

    @Before
    public void setUp() {
        screen = RecordingScreen.start();
        arrangement = new VerticalArrangement(screen);
        player = new AdvancedExoplayer(screen);
    }

    /**
     * findViewWithTag returns null when no view has the tag. The generic return type lets callers
     * assign the result to a SeekBar or TextView without a cast, and a wrong type fails with
     * ClassCastException at that assignment.
     */
    private <T extends View> T view(String tag) {
        return arrangement.getView().findViewWithTag(tag);
    }

    /**
     * Converts dp to whole pixels by rounding: at density 1.5, px(70) is 105, and px(25) is 37.5,
     * which rounds to 38.
     */
    private int px(int dp) {
        return Math.round(dp * screen.getResources().getDisplayMetrics().density);
    }

    /**
     * Sends a down and an up at the same point, with the up 10 ms after the down, so the view sees
     * a short tap. The time argument is the down time, which lets a test space taps so that they
     * form a double tap or stay apart.
     */
    private void tap(View target, float x, float y, long time) {
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void everySettingChangesWhatTheBuiltViewShows() {
        player.Title("News");
        player.TitleColor(Color.YELLOW);
        player.TitleHeight(70);
        player.TitleSize(22);
        player.TitleVisible(false);
        player.TopLayoutVisible(false);
        player.BackIconSize(30);
        player.HighlightSelector(false);
        player.BottomIconSize(20);
        player.CenterIconSize(80);
        player.CenterIconAlpha(0.5f);
        player.SkipMargin(40);
        player.ShowBuffering(false);
        player.ProgressColor(Color.RED);
        player.ProgressSize(60);
        player.ProgressBottomMargin(12);
        player.ShowSubtitle(true);
        player.SeekbarColor(Color.GREEN);
        player.SeekbarBackground(Color.BLUE);
        player.SeekbarThumbColor(Color.MAGENTA);
        player.SeekbarIconSize(24);
        player.SeekbarLength(200);
        player.SeekbarMargin(16);
        player.AspectRatio("FIXED_WIDTH");
        player.UseController(false);
        player.InitializePlayer(arrangement);

        TextView title = view("title");
        assertEquals("News", title.getText().toString());
        assertEquals(Color.YELLOW, title.getCurrentTextColor());
        // TitleSize is in sp, so the expected size in pixels is 22 times scaledDensity, compared
        // with a small float tolerance.
        assertEquals(22 * screen.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, view("top_layout").getVisibility());
        // TitleHeight sizes the top layout rather than the title view, and the height is kept even
        // though the layout is gone.
        assertEquals(px(70), view("top_layout").getLayoutParams().height);
        assertEquals(px(30), view("btnBackIcon").getLayoutParams().width);
        // HighlightSelector(false) leaves the center button with no background; by default it gets
        // a StateListDrawable, as the next test checks.
        assertNull(view("exo_play_pause").getBackground());
        assertEquals(px(20), view("exo_fullscreen").getLayoutParams().width);
        assertEquals(px(80), view("exo_play_pause").getLayoutParams().width);
        assertEquals(0.5f, view("exo_play_pause").getAlpha(), 0.001);
        // SkipMargin shows up as the rewind button's right margin.
        assertEquals(px(40), ((ViewGroup.MarginLayoutParams) view("exo_rew").getLayoutParams()).rightMargin);
        ProgressBar buffering = view("exo_buffering");
        assertEquals(Color.RED, buffering.getIndeterminateTintList().getDefaultColor());
        assertEquals(px(60), buffering.getLayoutParams().width);
        assertEquals(px(12), ((ViewGroup.MarginLayoutParams) view("exo_bottom_bar").getLayoutParams()).bottomMargin);
        assertEquals(View.VISIBLE, view("exo_subtitle").getVisibility());
        SeekBar seekBar = view("exo_progress");
        assertEquals(Color.GREEN, seekBar.getProgressTintList().getDefaultColor());
        assertEquals(Color.BLUE, seekBar.getProgressBackgroundTintList().getDefaultColor());
        // The thumb is a GradientDrawable whose color comes from SeekbarThumbColor and whose
        // intrinsic width comes from SeekbarIconSize.
        GradientDrawable thumb = (GradientDrawable) seekBar.getThumb();
        assertEquals(Color.MAGENTA, thumb.getColor().getDefaultColor());
        assertEquals(px(24), thumb.getIntrinsicWidth());
        assertEquals(px(200), seekBar.getLayoutParams().width);
        assertEquals(px(16), ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).leftMargin);
        StyledPlayerView playerView = view("exoPlayerView");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, playerView.getResizeMode());
        assertEquals(View.GONE, view("exo_controller").getVisibility());

        // UseController and AspectRatio also act on the built view
        player.UseController(true);
        assertEquals(View.VISIBLE, view("exo_controller").getVisibility());
        // The list must hold exactly this one entry, so building the view raised no recorded event
        // and only the change to a visible controller did.
        assertEquals(Arrays.asList("OnVisibilityChanged true"), screen.events);
        player.AspectRatio("MODE_FILL");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, playerView.getResizeMode());
        // NormalMediaPlayer leaves the player buffering, yet the indicator stays gone because
        // ShowBuffering(false) was set before the view was built.
        player.NormalMediaPlayer(TONE);
        assertTrue(player.PlayerStateBuffering());
        assertEquals(View.GONE, buffering.getVisibility());
    }

    @Test
    public void controlsAndGesturesDriveThePlayer() throws InterruptedException {
        // Forward is 200 ms and rewind is 100 ms; the button and double-tap checks below add up
        // against these steps.
        player.RewindMs(100);
        player.ForwardMs(200);
        player.InitializePlayer(arrangement);
        player.AddMediaItem(TONE);
        player.PrepareVideo();
        // by default a buffering indicator shows, and the controls light up when pressed
        assertEquals(View.VISIBLE, view("exo_buffering").getVisibility());
        assertTrue(view("exo_play_pause").getBackground() instanceof StateListDrawable);
        // idleUntil's result is asserted, so a player that never reaches ready fails here rather
        // than at a later check.
        assertTrue(idleUntil(player::PlayerStateReady));
        assertEquals(View.GONE, view("exo_buffering").getVisibility());

        // Each click toggles playWhenReady, which starts out false after PrepareVideo.
        view("exo_play_pause").performClick();
        assertTrue(player.playerManager.getPlayer().getPlayWhenReady());
        view("exo_play_pause").performClick();
        assertFalse(player.playerManager.getPlayer().getPlayWhenReady());
        // From position 0, forward gives 0 + 200 = 200, and rewind then gives 200 − 100 = 100.
        view("exo_ffwd").performClick();
        assertEquals(200, player.CurrentPosition());
        view("exo_rew").performClick();
        assertEquals(100, player.CurrentPosition());

        SeekBar seekBar = view("exo_progress");
        // The 250 ms expectation, with a 25 ms tolerance for pixel-to-time rounding, is the
        // position that a tap at the middle of the bar maps to.
        tap(seekBar, seekBar.getWidth() / 2f, seekBar.getHeight() / 2f, 0);
        assertEquals(250, player.CurrentPosition(), 25);

        StyledPlayerView playerView = view("exoPlayerView");
        // Every tap on the player view uses this height, a quarter of the way down plus 30 dp;
        // only x changes, choosing the center, the right quarter or the left quarter.
        float y = playerView.getHeight() / 4f + px(30);
        // A single tap at the center hides the visible controller. Idling 400 ms, past Android's
        // 300 ms double-tap timeout, lets the tap settle as a single tap before the check.
        tap(playerView, playerView.getWidth() / 2f, y, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, view("exo_controller").getVisibility());
        player.seekTo(100);
        // Two taps 100 ms apart on the right form a double tap that skips forward: 100 + 200 =
        // 300.
        tap(playerView, playerView.getWidth() * 0.75f, y, 2000);
        tap(playerView, playerView.getWidth() * 0.75f, y, 2100);
        assertEquals(300, player.CurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After another 400 ms gap, a double tap on the left rewinds: 300 − 100 = 200.
        tap(playerView, playerView.getWidth() * 0.25f, y, 3000);
        tap(playerView, playerView.getWidth() * 0.25f, y, 3100);
        assertEquals(200, player.CurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A lone center tap at time 4000, a full second after the last pair, is not joined to it
        // and shows the controller again.
        tap(playerView, playerView.getWidth() / 2f, y, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, view("exo_controller").getVisibility());

        // The zoom button toggles the resize mode between ZOOM and FIT.
        view("exo_zoom").performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, playerView.getResizeMode());
        view("exo_zoom").performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, playerView.getResizeMode());
        view("btnBackIcon").performClick();
        // Only visibility and close events are kept. The exact list then shows the first center
        // tap hiding the controller, the later center tap showing it, the double taps raising no
        // visibility event, and the back button raising OnVideoClose.
        screen.events.removeIf(event -> !event.startsWith("OnVisibilityChanged") && !event.equals("OnVideoClose"));
        assertEquals(Arrays.asList("OnVisibilityChanged false", "OnVisibilityChanged true", "OnVideoClose"), screen.events);
    }

    @Test
    public void aChosenQualityPlaysFromTheSamePositionAndIsStored() throws InterruptedException {
        // The chosen quality name is read back from the ExoPlayer preferences under the key
        // quality.
        SharedPreferences store = screen.getSharedPreferences("ExoPlayer", Context.MODE_PRIVATE);
        String high = "file://" + TONE;
        player.InitializePlayer(arrangement);
        player.AddVideoQuality("Low", TONE, player.VideoTypeNormal());
        player.AddVideoQuality("High", high, player.VideoTypeNormal());
        // The quality button is hidden while no media has been loaded, even with two qualities
        // added.
        assertEquals(View.GONE, view("exo_quality").getVisibility());
        player.NormalMediaPlayer(TONE);
        player.PauseVideo();
        // Either state allows seeking; the wait fails only if neither is reached.
        assertTrue(idleUntil(() -> player.PlayerStateReady() || player.PlayerStateEnd()));
        player.seekTo(250);
        view("exo_quality").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        // Picking item 1, High, swaps the current media item to High's URI and keeps the 250 ms
        // position set just before.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(high, player.playerManager.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(250, player.CurrentPosition());
        assertEquals("High", store.getString("quality", null));
        view("exo_quality").performClick();
        // Reopening the dialog marks the stored choice as the checked item.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());

        // a new load clears the choice, and offers only the qualities added since ClearVideoQuality
        player.ClearVideoQuality();
        player.AddVideoQuality("Only", TONE, player.VideoTypeNormal());
        player.NormalMediaPlayer(TONE);
        // Loading new media removes the stored quality key.
        assertFalse(store.contains("quality"));
        view("exo_quality").performClick();
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }
}
