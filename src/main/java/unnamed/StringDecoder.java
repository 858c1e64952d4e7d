/*
 * Identity function: decode returns the same reference, null included.
 */
package unnamed;

/**
 * The hidden-string hook: hands its argument back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
