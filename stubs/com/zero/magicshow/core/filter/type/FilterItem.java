package com.zero.magicshow.core.filter.type;

/**
 * Stand-in for the MagicShow image library (not served): the type of an entry of the filter list.
 * The app only passes items around (to FilterHelper and MagicCameraView.setFilter); the filters
 * themselves are the constants of {@link com.zero.magicshow.core.filter.utils.MagicFilterType}.
 */
public interface FilterItem {
}
