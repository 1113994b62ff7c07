package g.f.i;

/**
 * Stand-in for the HTTP client's entry point (the library is not served). Requests are form POSTs
 * through OkHttp against the base URL that the app sets at start.
 */
public final class o {
    private static String baseUrl = "";

    private o() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** A form POST to the path, relative to the base URL. */
    public static q n(String path) {
        return new q(path.startsWith("http") ? path : baseUrl + path);
    }
}
