package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.type.FilterItem;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image library (not served): the name and the thumbnail of a filter.
 *
 * <p>The thumbnails are Android's own drawables ({@code android.R.drawable}): a library cannot name
 * the app's resources, and these ids exist on every device and under Robolectric. The name under it
 * tells the filters apart.
 */
public final class FilterHelper {
    private FilterHelper() {
    }

    /** A drawable resource id for the filter's thumbnail. */
    public static int getFilterThumb(FilterItem item) {
        return item == MagicFilterType.NONE || !(item instanceof MagicFilterType)
                ? android.R.drawable.ic_menu_camera
                : android.R.drawable.ic_menu_gallery;
    }

    /** The filter's name as shown under its thumbnail. */
    public static String getFilterName(FilterItem item) {
        if (!(item instanceof MagicFilterType)) {
            return "";
        }
        switch ((MagicFilterType) item) {
            case FAIRYTALE:
                return "童话";
            case SUNRISE:
                return "日出";
            case SUNSET:
                return "日落";
            case WHITECAT:
                return "白猫";
            case BLACKCAT:
                return "黑猫";
            case ROMANCE:
                return "浪漫";
            case SAKURA:
                return "樱花";
            case WARM:
                return "温暖";
            case COOL:
                return "冷酷";
            case ANTIQUE:
                return "复古";
            case LATTE:
                return "拿铁";
            default:
                return "原图";
        }
    }
}
