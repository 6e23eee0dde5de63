/*
 * Static map from an exact scheme string to a page class. Registering a scheme again replaces its
 * class, and every instance shares the one map.
 */
package com.autonavi.business.bundle.inter;

import java.util.HashMap;
import java.util.Map;

/**
 * native scheme 与 Page 的对应关系，由页面注册
 */
public class PageManifestImpl implements IPageManifest {

    private static Map<String, Class> sPages = new HashMap<>();

    public static void register(String scheme, Class page) {
        sPages.put(scheme, page);
    }

    @Override
    public Class getPage(String scheme) {
        return sPages.get(scheme);
    }
}
