/*
 * Holds the scheme constants for native and ajx pages. It also holds a fixed table that maps two
 * native schemes to ajx schemes, each carrying a URL-encoded page path after AJX_SCHEME.
 * PageBackImpl looks up each candidate scheme here before it picks a matcher.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.Nullable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 需要处理的Scheme列表中包含Ajx3和native的Scheme
 * 此处存放native-scheme 和 ajx-scheme的映射关系
 */
public class PageBackScheme {

    public static final String CAR_SELECT = "boyueyyd://drive/vehicleSelect";
    public static final String FEEDBACK_LOCATION = "boyueyyd://feedback/location";
    public static final String AJX_SCHEME_HEAD = "boyueyyd://ajx?";
    public static final String AJX_SCHEME = "boyueyyd://ajx?path=";
    public static final String AJX_SCHEME_PAGEID = "boyueyyd://ajx?pageid=";

    public static final String QR_SCAN= "boyueyyd://qrscan/mainView";

    /**
     * Filled once in the static block and only read afterwards. Keys must equal the native scheme
     * exactly, including any query.
     */
    private static Map<String, String> sScheme = new HashMap<>();

    static {
        sScheme.put(CAR_SELECT, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js"));

        sScheme.put(FEEDBACK_LOCATION, AJX_SCHEME + URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js"));

    }

    @Nullable
    public static String getAjxSchemeByNativeScheme(String nativeScheme) {
        if (nativeScheme == null) {
            return null;
        }
        // Returns null for any scheme that is not in the table, and callers then keep the scheme
        // unchanged.
        return sScheme.get(nativeScheme);
    }

}
