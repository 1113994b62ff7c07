package com.zero.magicshow.a.c;

import com.zero.magicshow.core.filter.type.FilterItem;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image library (not served; the class name is the app's shortened one):
 * {@link #a} is the list of filters the camera offers, NONE first.
 */
public final class c_2 {
    public static final FilterItem[] a = MagicFilterType.values();

    private c_2() {
    }
}
