/*
 * Reads and writes string values under tags in a private SharedPreferences file with the given
 * name; every instance built with the same name shares the same stored values.
 */
package yt.deephost.advancedexoplayer.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept under tags in the app's shared preferences of the given name.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String tag) {
        // A missing tag returns the empty string, so a tag that was never set cannot be told apart
        // from one stored as "".
        return preferences.getString(tag, "");
    }

    public void putString(String tag, String value) {
        // apply() changes the in-memory values at once and writes them to disk in the background,
        // so a read right afterwards already sees the new value.
        preferences.edit().putString(tag, value).apply();
    }

    public void removeTag(String tag) {
        preferences.edit().remove(tag).apply();
    }
}
