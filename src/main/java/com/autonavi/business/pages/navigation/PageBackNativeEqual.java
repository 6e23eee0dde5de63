package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;

/**
 * native页面是否相等判断的具体实现类
 */
public class PageBackNativeEqual implements IPageBackEqual {

    /**
     * A page equals the scheme when its class is the one registered for it.
     */
    @Override
    public boolean isEqual(String scheme, IPageContext pageContext) {
        if (pageContext == null) {
            return false;
        }
        return pageContext.getClass() == PageBackUtil.findClassByScheme(scheme);
    }
}
