package yt.deephost.advancedexoplayer.libs;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset that the licence classes read and write text in.
 */
public final class mr {
    public static final Charset a = StandardCharsets.UTF_8;
}
