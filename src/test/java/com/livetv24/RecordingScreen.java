package com.livetv24;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** A Screen that keeps the events its components raise, as "Name" or "Name arg1 arg2". */
public class RecordingScreen extends Form {
    public final List<String> events = new ArrayList<>();

    public static RecordingScreen start() {
        return Robolectric.buildActivity(RecordingScreen.class).setup().get();
    }

    @Override
    public void dispatchEvent(Component component, String eventName, Object[] args) {
        StringBuilder event = new StringBuilder(eventName);
        for (Object arg : args) event.append(' ').append(arg);
        events.add(event.toString());
    }

    /** Runs the main looper and gives the player's threads real time until cond holds (10 s at most). */
    public static boolean idleUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        return true;
    }
}
