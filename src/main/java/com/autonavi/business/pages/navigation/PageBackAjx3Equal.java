/*
 * Decides whether a page matches an ajx scheme. It pulls the path and pageid values out of the
 * query that follows PageBackScheme.AJX_SCHEME_HEAD and URL-decodes them. It then lets
 * PageBackUtil.isAjx3PageEqual compare them with the page's ajx url and page id.
 */
package com.autonavi.business.pages.navigation;

import android.text.TextUtils;

import com.autonavi.foundation.common.IPageContext;

import java.net.URLDecoder;

/**
 * ajx页面是否相等判断的具体实现类
 */
public class PageBackAjx3Equal implements IPageBackEqual {

    @Override
    public boolean isEqual(String scheme, IPageContext pageContext) {
        // A null page or an empty scheme never matches.
        if (pageContext == null || TextUtils.isEmpty(scheme)) {
            return false;
        }

        String pageId = null;
        String path = null;
        // A scheme without the head, or with nothing after it, leaves both values null, so
        // isAjx3PageEqual returns false.
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String params = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (params == null) {
                return false;
            }
            String[] spList = params.split("&");
            if (spList == null || spList.length <= 0) {
                return false;
            }
            // If a key repeats, its last occurrence wins. For AJX_SCHEME_HEAD +
            // "path=a%2Fb&pageid=7", path is a%2Fb and pageId is 7 before decoding.
            for (int i = 0, N = spList.length; i < N; i++) {
                String value = spList[i];
                if (value.startsWith("path=")) {
                    path = value.substring(5);
                } else if (value.startsWith("pageid=")) {
                    pageId = value.substring(7);
                }
            }
        }

        if (!TextUtils.isEmpty(path)) {
            // Decoding turns a%2Fb into a/b. The one-argument URLDecoder.decode uses the platform
            // default charset.
            path = URLDecoder.decode(path);
        }

        if (!TextUtils.isEmpty(pageId)) {
            pageId = URLDecoder.decode(pageId);
        }

        return PageBackUtil.isAjx3PageEqual(pageContext, path, pageId);
    }

}
