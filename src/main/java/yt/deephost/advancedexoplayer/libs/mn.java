package yt.deephost.advancedexoplayer.libs;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection, text and stream helpers of the licence classes.
 */
public final class mn {

    // A pair of two values.
    public static mg a(Object first, Object second) {
        return new mg(first, second);
    }

    // A map of the pairs, in their order; a later pair replaces an earlier one with the same key.
    public static Map a(mg... pairs) {
        Map map = new LinkedHashMap(a(pairs.length));
        for (mg pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }

    // The size of a collection, or 10 for any other iterable.
    public static int a(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    // The capacity a hash map needs to hold this many entries without growing.
    public static int a(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    // The value, at least the minimum.
    public static int a(int value, int minimum) {
        return Math.max(value, minimum);
    }

    // The elements of the iterable as text, with the separator between them.
    public static String a(Iterable iterable, CharSequence separator) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object element : iterable) {
            if (!first) builder.append(separator);
            builder.append(element);
            first = false;
        }
        return builder.toString();
    }

    // The text with every occurrence of oldValue replaced.
    public static String a(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    // Copies all of the reader into the writer and returns the number of characters copied.
    public static long a(Reader reader, Writer writer) throws IOException {
        char[] buffer = new char[8192];
        long copied = 0;
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
            writer.write(buffer, 0, read);
            copied += read;
        }
        return copied;
    }

    // Closes the closeable; a failure to close is added to the cause that is already being thrown.
    public static void a(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable closeException) {
            if (cause == null) throw new RuntimeException(closeException);
            cause.addSuppressed(closeException);
        }
    }
}
