/*
 * Returns to a page on the stack that one of the schemes names. The Before variants also close
 * that page, the variants with a result hand it to the page returned to, and the AndStart variants
 * then open startScheme above it.
 */
package com.autonavi.business.pages.navigation;

import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.List;

/**
 * 返回到页面栈中由scheme指定的页面
 */
public interface IPageBack {

    boolean back(List<String> schemes, IPageContext context);

    boolean backBefore(List<String> schemes, IPageContext context);

    boolean back(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle);

    boolean backBefore(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle);

    boolean backAndStart(List<String> backSchemes, IPageContext context, Page.ResultType result, PageBundle bundle, String startScheme);

    boolean backBeforeAndStart(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle, String startScheme);
}
