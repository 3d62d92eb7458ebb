/*
 * Robolectric test of how PlayerManager builds a DRM licence callback from a JSON request
 * property. Each case sends a Widevine key request to a LocalServer and checks the X-Key header
 * the server recorded. Only JSON with both a name and a non-empty value adds the header. The
 * server is stopped in finally, so a failing case does not leave it running.
 */
package yt.deephost.advancedexoplayer.libs.manager;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.livetv24.LocalServer;
import com.livetv24.RecordingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yt.deephost.advancedexoplayer.libs.data.Config;
import yt.deephost.advancedexoplayer.tools.LiveTest;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    @Test
    public void drmKeyRequestCarriesTheRequestPropertyOnlyWhenNameAndValueAreGiven() throws Exception {
        RecordingScreen screen = RecordingScreen.start();
        Config config = new Config(screen);
        config.setActivity(screen);
        config.setLiveTest(new LiveTest(screen, null, false));
        PlayerManager manager = new PlayerManager(config, new FrameLayout(screen));
        LocalServer server = new LocalServer();
        // Each pair holds the request-property JSON and the expected header value. An empty value,
        // a missing name and text that is not JSON all expect no header. The JSON also serves as
        // the assertion message.
        String[][] cases = {{"{\"name\":\"X-Key\",\"value\":\"v\"}", "v"}, {"{\"name\":\"X-Key\",\"value\":\"\"}", null},
            {"{\"value\":\"v\"}", null}, {"not json", null}};
        try {
            for (String[] c : cases) {
                // executeKeyRequest blocks while it posts the one-byte request to the local
                // licence path, so the header is recorded before the assertion reads it.
                manager.httpMediaDrmCallback(server.url("/tone-licence"), c[0])
                        .executeKeyRequest(C.WIDEVINE_UUID, new ExoMediaDrm.KeyRequest(new byte[]{1}, ""));
                assertEquals(c[0], c[1], server.requests.get("/tone-licence").getFirst("X-Key"));
            }
        } finally {
            server.stop();
        }
    }
}
