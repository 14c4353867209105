/*
 * Holds constants shared across the app: the query parameters common to requests, display strings,
 * color strings for Color.parseColor, and int drawable ids.
 */
package com.calrerel.mailei.utils;

import java.util.HashMap;
import java.util.Map;

public class GKConst {
    /**
     * A new map is built on each call, so a caller can add its own parameters without changing
     * what other callers receive.
     */
    public static Map<String, String> getPublicParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platformId", "9");
        params.put("productId", "39");
        params.put("statisticsNo", "2");
        params.put("terminal", "android");
        params.put("language", "en");
        return params;
    }

    public final static class string {
        public static final String DOWNLOAD_NOW = "Download Now";
        public static final String CANCEL = "Cancel";
        public static final String GAME_KILLER = "Game Killer";
    }

    /**
     * Each name repeats its hex value, e.g. COLOR_42464D is "#42464D". Callers pass these strings
     * to Color.parseColor.
     */
    public final static class color {
        public static final String COLOR_BA68C8 = "#BA68C8";
        public static final String COLOR_202225 = "#202225";
        public static final String COLOR_8A9197 = "#8A9197";
        public static final String COLOR_03DAC5 = "#03DAC5";
        public static final String COLOR_42464D = "#42464D";
        public static final String COLOR_C8CDD2 = "#C8CDD2";
        public static final String COLOR_BB86FC = "#BB86FC";
        public static final String COLOR_FDD835 = "#FDD835";
        public static final String COLOR_4CAF50 = "#4CAF50";
        public static final String COLOR_FFA000 = "#FFA000";
        public static final String COLOR_62696F = "#62696F";
        public static final String COLOR_36393F = "#36393F";
    }

    /**
     * These are literal int values, not references to R.drawable, so they stay as written even if
     * the generated resource ids change.
     */
    public final static class drawable {
        public static final int gk_ic_web = 2131034118;
        public static final int gk_ic_float = 2131034115;
        public static final int gk_ic_back = 2131034113;
        public static final int gk_ic_edit = 2131034114;
        public static final int gk_ic_page_memory_edit = 2131034117;
        public static final int gk_ic_minimize = 2131034116;
        public static final int gk_ic_arrow_down = 2131034112;
    }
}
