package com.livetv24;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the example Screen on Android under Robolectric and runs it until the video has ended or
 * stopped with an error, for 5 seconds at most. Run it with: mvn -q test -Dtest=Start [-Durl=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (!screen.player.PlayerStateEnd() && !screen.player.PlayerStateIdle() && System.currentTimeMillis() < end) {
            // moves the fake clock for the player's thread, and gives it real time to work
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        AlertDialog licenceAlert = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("AdvancedExoplayer licence alert showing: " + (licenceAlert != null && licenceAlert.isShowing()));
        System.out.println("AdvancedExoplayer state: ended=" + screen.player.PlayerStateEnd()
                + " idle=" + screen.player.PlayerStateIdle()
                + " position=" + screen.player.CurrentPosition() + " duration=" + screen.player.Duration());
    }
}
