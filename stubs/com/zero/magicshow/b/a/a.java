package com.zero.magicshow.b.a;

/**
 * Stand-in for the MagicShow image library's camera engine (not served; the names are the app's
 * shortened ones). There is no camera: it only keeps the state the app asks for. {@link #a_4} is the
 * open camera's id (0 back, 1 front).
 */
public final class a {
    /** The open camera: 0 back, 1 front. */
    public static int a_4 = 0;

    private static boolean flashOn;

    private a() {
    }

    /** Focuses; there is no lens to focus here. */
    public static void a() {
    }

    /** Switches between the back and the front camera. */
    public static void m() {
        a_4 = a_4 == 0 ? 1 : 0;
    }

    /** Turns the flash off. */
    public static void o() {
        flashOn = false;
    }

    /** Turns the flash on. */
    public static void p() {
        flashOn = true;
    }
}
