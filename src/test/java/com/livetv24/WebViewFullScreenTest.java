/*
 * Checks how WebView_FullScreen handles fullscreen video for a WebViewer. setUp builds a screen, a
 * WebViewer and a plain View that stands for the video, attaches the extension to the viewer, and
 * takes the WebChromeClient now on the WebView through its shadow. The tests call that client's
 * callbacks directly, in the order a WebView would. They check what happens to the window, the
 * orientation, the screen's events and the custom-view callback.
 */
package com.livetv24;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.appinventor.components.runtime.WebViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.DeepHost.WebView_FullScreen.WebView_FullScreen;

@RunWith(RobolectricTestRunner.class)
public class WebViewFullScreenTest {
    private RecordingScreen screen;
    private View decorView;
    private WebChromeClient client;
    private View video;
    /**
     * Counts how many times the custom-view callback runs; JUnit makes a new test instance for
     * each test, so the count starts at 0 every time.
     */
    private int hiddenCalls;

    @Before
    public void setUp() {
        screen = RecordingScreen.start();
        decorView = screen.getWindow().getDecorView();
        video = new View(screen);
        WebViewer viewer = new WebViewer(screen);
        new WebView_FullScreen(screen).WebView_FullScreen(viewer);
        // The chrome client is read after the extension is attached, so the tests act on the
        // client the WebView holds at that point.
        client = shadowOf((WebView) viewer.getView()).getWebChromeClient();
    }

    @Test
    public void showPutsTheViewOverTheWindowAndASecondShowClosesIt() {
        // The lambda is the callback the client receives; each call to it adds one to hiddenCalls.
        client.onShowCustomView(video, () -> hiddenCalls++);
        assertSame(decorView, video.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // All six immersive and layout flags must be set on the decor view together.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION,
                decorView.getSystemUiVisibility());
        // RecordingScreen records events without arguments as just their names.
        assertArrayEquals(new Object[]{"onFullScreen"}, screen.events.toArray());

        // A second show while already fullscreen is expected to remove the first view, run its
        // callback once and raise onExitFullScreen; the new view's state is not checked.
        client.onShowCustomView(new View(screen), () -> hiddenCalls++);
        assertNull(video.getParent());
        assertEquals(1, hiddenCalls);
        assertArrayEquals(new Object[]{"onFullScreen", "onExitFullScreen"}, screen.events.toArray());
    }

    @Test
    public void hideRestoresFlagsAndOrientationAndTellsWebView() {
        int orientationWhenMade = screen.getRequestedOrientation();
        // LOW_PROFILE is set before the show, so the later check proves the flags return to their
        // earlier value and are not simply cleared.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        client.onShowCustomView(video, () -> hiddenCalls++);
        client.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decorView.getSystemUiVisibility());
        // Orientation is compared with the value read before the show, not with a fixed constant.
        assertEquals(orientationWhenMade, screen.getRequestedOrientation());
        assertEquals(1, hiddenCalls);
        assertArrayEquals(new Object[]{"onFullScreen", "onExitFullScreen"}, screen.events.toArray());
    }

    @Test
    public void posterOnlyWhileFullscreen() {
        // The poster is null before any show, becomes a 32-pixel-wide bitmap while fullscreen, and
        // is null again after the hide.
        assertNull(client.getDefaultVideoPoster());
        client.onShowCustomView(video, () -> hiddenCalls++);
        Bitmap poster = client.getDefaultVideoPoster();
        assertNotNull(poster);
        assertEquals(32, poster.getWidth());
        client.onHideCustomView();
        assertNull(client.getDefaultVideoPoster());
    }
}
