/*
 * Decides whether a given page is the one a scheme names.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * 判断页面是否为scheme指定的页面
 */
public interface IPageBackEqual {

    boolean isEqual(String scheme, IPageContext pageContext);
}
