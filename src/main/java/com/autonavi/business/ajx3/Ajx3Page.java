/*
 * Reads the ajx page id and url from the bundle the container set as arguments; each is null when
 * absent or not a String.
 */
package com.autonavi.business.ajx3;

import com.autonavi.foundation.common.Page;

/**
 * 展示ajx页面的Page。"url"、"pageId"、"jsData"取自打开页面时的PageBundle
 */
public class Ajx3Page extends Page implements Ajx3PageInterface {

    @Override
    public String getAjxPageId() {
        return getArguments().getString("pageId");
    }

    @Override
    public String getAjx3Url() {
        return getArguments().getString("url");
    }
}
