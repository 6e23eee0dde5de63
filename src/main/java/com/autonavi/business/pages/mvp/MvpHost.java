/*
 * Wraps one Page as a stack entry; the container and the tests unwrap it with getPageContext to
 * reach the page.
 */
package com.autonavi.business.pages.mvp;

import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.foundation.common.Page;

/**
 * 承载一个页面的IPageController
 */
public class MvpHost implements IPageController {

    private final Page mPage;

    public MvpHost(Page page) {
        mPage = page;
    }

    public Page getPageContext() {
        return mPage;
    }
}
