package yt.deephost.advancedexoplayer.libs;

/**
 * A pair of two values.
 */
public final class mg {
    public final Object a;
    public final Object b;

    public mg(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
