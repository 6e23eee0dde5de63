/*
 * Does the stack work behind the back operations. backTo and backBefore walk the page stack from
 * the top and ask an IPageBackEqual about each page's context. They pass a result to the page
 * being left and start the target class with FLAG_BACK_TO set to the number of pages counted.
 * isAjx3PageEqual and getAjxPath parse and compare ajx schemes for PageBackAjx3Equal and
 * PageBackImpl.
 */
package com.autonavi.business.pages.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.ajx3.Ajx3PageInterface;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 处理从一个容器返回到另外一个容器的工具类
 */
class PageBackUtil {

    private static final String TAG = "PageBackImpl";

    /**
     * Looks the page class up in the IPageManifest service. An unknown scheme is logged as an
     * error and gives null.
     */
    public static final Class findClassByScheme(String targetScheme) {
        Class temp = AMapServiceManager.getService(IPageManifest.class).getPage(targetScheme);
        if (temp == null) {
            Logs.e(TAG, "不存在Action为："+ targetScheme + "的Page");
        }
        return temp;
    }

    /**
     * Walks the stack from the top to the first page the equaler accepts and returns to it. A null
     * equaler never matches. For stack [A, B, C] with B matching, index is 2 and C, the page right
     * above B, gets result and bundle.
     */
    public static boolean backTo(IPageContext pageContext, String scheme, Page.ResultType result, PageBundle bundle, IPageBackEqual equaler) {
        if (TextUtils.isEmpty(scheme) || pageContext == null) {
            return false;
        }
        boolean ret = false;
        ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
        if (pagesStacks == null) {
            return false;
        }
        Class pageClazz = null;
        IPageContext abovePageContext = null;
        int index = 0;
        // Each stack entry is cast to MvpHost to reach its page context, so every entry must be
        // one.
        for (int i = pagesStacks.size() - 1; i >= 0; i--) {
            index ++;
            IPageContext tempPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
            if (equaler != null && equaler.isEqual(scheme, tempPageContext)) {
                pageClazz = tempPageContext.getClass();
                // 目标页面位于栈顶且为Ajx3页面时，直接回调其onResult
                if (i == pagesStacks.size() - 1 && tempPageContext instanceof Ajx3Page) {
                    ((Ajx3Page) tempPageContext).onResult(MvpFramework.resultMvpPageToFramework(result), result, bundle);
                }
                break;
            }
            // 记录目标页面之上的最后一个页面，由它回传结果
            abovePageContext = tempPageContext;
        }

        if (pageClazz != null) {
            // With a match at the top, abovePageContext stays null and setResult is skipped.
            if (result != null && abovePageContext != null) {
                abovePageContext.setResult(result, bundle);
            }

            PageBundle pageBundle = new PageBundle();
            pageBundle.setFlags(PageContainerActivity.FLAG_BACK_TO, index);
            pageContext.startPage(pageClazz, pageBundle);
            ret = true;
        }
        return ret;
    }


    /**
     * Finds the first matching page from the top and returns to the page right below it. The
     * matched page gets result and bundle. For stack [A, B, C] with C matching, index is 2 and B is
     * started. A match on the bottom page is passed over.
     */
    public static boolean backBefore(IPageContext pageContext, String scheme, Page.ResultType result, PageBundle bundle, IPageBackEqual equaler) {
        if (TextUtils.isEmpty(scheme) || pageContext == null) {
            return false;
        }
        boolean ret = false;
        ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
        if (pagesStacks == null) {
            return false;
        }
        Class pageClazz = null;
        IPageContext lastPageContext = null;
        int index = 0;
        for (int i = pagesStacks.size() - 1; i >= 0; i--) {
            index ++;
            lastPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
            if (equaler != null && equaler.isEqual(scheme, lastPageContext)) {
                // i > 0 keeps the step below inside the stack.
                if (i > 0) {
                    index ++;
                    i --;
                    pageClazz = ((MvpHost)pagesStacks.get(i)).getPageContext().getClass();
                    break;
                }
            }
        }

        if (pageClazz != null) {
            // lastPageContext is the matched page only when pageClazz is set. Otherwise it ends as
            // the bottom page and is not used.
            if (lastPageContext != null && result != null) {
                lastPageContext.setResult(result, bundle);
            }

            PageBundle pageBundle = new PageBundle();
            pageBundle.setFlags(PageContainerActivity.FLAG_BACK_TO, index);
            Logs.d("AmapPage", "startPage index="+ index);
            pageContext.startPage(pageClazz, pageBundle);
            ret = true;
        }
        return ret;
    }

    /**
     * Compares the page's ajx id and url with whichever of pageId and path are non-empty, and both
     * must match when both are given. With neither given, or with a page that is not an
     * Ajx3PageInterface, the result is false.
     */
    static final boolean isAjx3PageEqual(@NonNull IPageContext pageContext, String path, String pageId) {
        if (pageContext instanceof Ajx3PageInterface) {
            Ajx3PageInterface tempPage = (Ajx3PageInterface) pageContext;
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(pageId)) {
                return (pageId.equals(tempPage.getAjxPageId()) && path.equals(tempPage.getAjx3Url()));
            } else if (!TextUtils.isEmpty(pageId) && TextUtils.isEmpty(path)) {
                return pageId.equals(tempPage.getAjxPageId());
            } else if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(pageId)) {
                return path.equals(tempPage.getAjx3Url());
            }
        }
        return false;
    }

    /**
     * Returns the URL-decoded value of the first path= parameter after AJX_SCHEME_HEAD, or null if
     * there is none. AJX_SCHEME_HEAD + "pageid=7&path=a%2Fb" gives a/b. Unlike PageBackAjx3Equal,
     * which keeps the last path=, this stops at the first.
     */
    static String getAjxPath(String scheme) {
        if (scheme == null) {
            return null;
        }
        String path = null;
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && scheme.length() > PageBackScheme.AJX_SCHEME_HEAD.length()) {
            String params = scheme.substring(PageBackScheme.AJX_SCHEME_HEAD.length());
            if (params == null) {
                return null;
            }
            String[] spList = params.split("&");
            if (spList == null || spList.length <= 0) {
                return null;
            }
            for (String value : spList) {
                if (value.startsWith("path=")) {
                    path = value.substring(5);
                    break;
                }
            }
        }

        if (!TextUtils.isEmpty(path)) {
            path = URLDecoder.decode(path);
        }
        return path;
    }

}
