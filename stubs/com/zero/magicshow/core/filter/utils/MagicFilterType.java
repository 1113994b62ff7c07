package com.zero.magicshow.core.filter.utils;

import com.zero.magicshow.core.filter.type.FilterItem;

/**
 * Stand-in for the MagicShow image library (not served): the camera filters. An enum, so it can
 * travel as a Serializable intent extra ("filterType"); NONE means no filter. Names and tints are
 * in {@link com.zero.magicshow.common.utils.FilterHelper}.
 */
public enum MagicFilterType implements FilterItem {
    NONE,
    FAIRYTALE,
    SUNRISE,
    SUNSET,
    WHITECAT,
    BLACKCAT,
    ROMANCE,
    SAKURA,
    WARM,
    COOL,
    ANTIQUE,
    LATTE
}
