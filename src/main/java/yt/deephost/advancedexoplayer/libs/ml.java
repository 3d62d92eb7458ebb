package yt.deephost.advancedexoplayer.libs;

/**
 * Null checks for the licence classes. a checks a value that a call returned, b a parameter; the
 * text names the value in the exception.
 */
public final class ml {

    public static void a(Object value, String text) {
        if (value == null) throw new NullPointerException(text + " must not be null");
    }

    public static void b(Object value, String text) {
        if (value == null) throw new IllegalArgumentException("Parameter specified as non-null is null: " + text);
    }
}
