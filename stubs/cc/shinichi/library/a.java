package cc.shinichi.library;

/**
 * Stand-in for the image preview library (not served): the same preview under the obfuscated
 * name one caller uses; {@link #m()} returns its own singleton.
 */
public class a extends ImagePreview {
    private static final a INSTANCE = new a();

    protected a() {
    }

    public static a m() {
        return INSTANCE;
    }
}
