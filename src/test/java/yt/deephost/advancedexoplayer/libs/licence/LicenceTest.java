/*
 * Robolectric tests of the licence check that AdvancedExoplayer and Registered run on a screen. An
 * unregistered app gets a non-cancelable alert whose button finishes the screen, and a ReplForm
 * companion gets no alert at all. A trial passes on repeated checks until the value it stored in
 * the Advanced Exoplayer preferences is replaced with one that cannot be read.
 */
package yt.deephost.advancedexoplayer.libs.licence;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.appinventor.components.runtime.ReplForm;
import com.livetv24.RecordingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import yt.deephost.advancedexoplayer.AdvancedExoplayer;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    @Test
    public void anUnregisteredAppGetsAnAlertThatClosesIt() {
        RecordingScreen screen = RecordingScreen.start();
        new AdvancedExoplayer(screen).checkLicence();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        // The negative button is clicked, and the main looper then runs whatever the click queued
        // before isFinishing is checked.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCompanionShowsNothing() {
        // ReplForm is built as a full activity through Robolectric.
        ReplForm companion = Robolectric.buildActivity(ReplForm.class).setup().get();
        new AdvancedExoplayer(companion).checkLicence();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTrialPassesUntilItsStartCannotBeRead() {
        RecordingScreen screen = RecordingScreen.start();
        AdvancedExoplayer player = new AdvancedExoplayer(screen);
        // Two trial checks in a row show no alert, so the value the first run stored is accepted
        // by the second.
        new Registered("Advanced Exoplayer", screen, player, true);
        new Registered("Advanced Exoplayer", screen, player, true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SharedPreferences trial = screen.getSharedPreferences("Advanced Exoplayer", Context.MODE_PRIVATE);
        // Overwrites the first stored entry, whatever its key, with a value that cannot be read;
        // commit writes it synchronously, so the next check sees it.
        trial.edit().putString(trial.getAll().keySet().iterator().next(), "?").commit();
        new Registered("Advanced Exoplayer", screen, player, true);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertFalse(shadowOf(alert).isCancelable());
        // In the trial case, the positive button is the one that closes the app.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
