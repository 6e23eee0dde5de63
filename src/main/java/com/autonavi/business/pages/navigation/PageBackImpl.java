/*
 * Implements the back operations over a list of candidate schemes. Each method tries the schemes
 * in order and first maps a native scheme to its ajx form through PageBackScheme. It uses
 * PageBackAjx3Equal for schemes that begin with AJX_SCHEME_HEAD and PageBackNativeEqual for all
 * others. It stops at the first scheme that finds a page on the stack. The plain back methods hand
 * the search to PageBackUtil, while the two AndStart methods walk the stack themselves for ajx
 * schemes to keep the found page and then open startScheme unless it points at the path just left.
 */
package com.autonavi.business.pages.navigation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.fragmentcontainer.page.utils.AMapPageUtil;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.foundation.common.IPageContext;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理从一个容器返回到另外一个容器的实现类
 */
public class PageBackImpl implements IPageBack {

    /**
     * Returns to the first page, searched from the stack top, that matches the earliest usable
     * scheme; no result is passed back. A null context or a null or empty list gives false, and
     * empty entries are skipped.
     */
    @Override
    public boolean back(List<String> schemes, IPageContext context) {
        if (context == null || schemes == null || schemes.size() <= 0) {
            return false;
        }
        boolean ret = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            // A mapped native scheme becomes its ajx form. An unmapped one stays as given and,
            // unless it starts with the ajx head, goes to the native matcher.
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }
            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                ret = PageBackUtil.backTo(context, ajxScheme, null, null, new PageBackAjx3Equal());
            } else {
                ret = PageBackUtil.backTo(context, ajxScheme, null, null, new PageBackNativeEqual());
            }
            // Stopping after the first successful return keeps later schemes from starting a
            // second page.
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Like back, but returns to the page just below the match through PageBackUtil.backBefore,
     * again without a result.
     */
    @Override
    public boolean backBefore(List<String> schemes, IPageContext context) {
        if (context == null || schemes == null || schemes.size() <= 0) {
            return false;
        }
        boolean ret = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }
            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                ret = PageBackUtil.backBefore(context, ajxScheme, null, null, new PageBackAjx3Equal());
            } else {
                ret = PageBackUtil.backBefore(context, ajxScheme, null, null, new PageBackNativeEqual());
            }
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Same search as the two-argument back, with result and bundle handed to the page right above
     * the target.
     */
    @Override
    public boolean back(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle) {
        if (context == null || schemes == null || schemes.size() <= 0) {
            return false;
        }
        boolean ret = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }
            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                ret = PageBackUtil.backTo(context, ajxScheme, result, bundle, new PageBackAjx3Equal());
            } else {
                ret = PageBackUtil.backTo(context, ajxScheme, result, bundle, new PageBackNativeEqual());
            }
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Same search as the two-argument backBefore. Result and bundle go to the matched page, which
     * sits above the page returned to.
     */
    @Override
    public boolean backBefore(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle) {
        if (context == null || schemes == null || schemes.size() <= 0) {
            return false;
        }
        boolean ret = false;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }
            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                ret = PageBackUtil.backBefore(context, ajxScheme, result, bundle, new PageBackAjx3Equal());
            } else {
                ret = PageBackUtil.backBefore(context, ajxScheme, result, bundle, new PageBackNativeEqual());
            }
            if (ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * Returns like back with a result, then opens startScheme. The ajx branch repeats the
     * PageBackUtil.backTo walk inline so the matched page stays in pageContext and an ajx page can
     * be started from it. Unlike backTo, it does not call onResult on a matched top page.
     */
    @Override
    public boolean backAndStart(List<String> backSchemes, IPageContext context, Page.ResultType result, PageBundle bundle, String startScheme) {
        if (context == null || backSchemes == null || backSchemes.size() <= 0) {
            return false;
        }

        boolean ret = false;
        String backPath = null;
        IPageContext pageContext = null;
        for (String scheme : backSchemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }
            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                if (TextUtils.isEmpty(ajxScheme) || context == null) {
                    return false;
                }
                PageBackAjx3Equal pageBackEqual = new PageBackAjx3Equal();
                ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                if (pagesStacks == null) {
                    // A missing stack ends the whole call with false, so later schemes are not
                    // tried.
                    return false;
                }
                Class pageClazz = null;
                IPageContext abovePageContext = null;
                int index = 0;
                // index counts pages from the top down to and including the match. For stack [A,
                // B, C] with B matching, index ends at 2, abovePageContext is C and pageContext is
                // B.
                for (int i = pagesStacks.size() - 1; i >= 0; i--) {
                    index ++;
                    IPageContext tempPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
                    if (pageBackEqual.isEqual(ajxScheme, tempPageContext)) {
                        pageContext = tempPageContext;
                        pageClazz = tempPageContext.getClass();
                        break;
                    }
                    // 记录目标页面之上的最后一个页面，由它回传结果
                    abovePageContext = tempPageContext;
                }
                if (pageClazz != null) {
                    if (result != null && abovePageContext != null) {
                        // The page right above the target receives the result. With a match at the
                        // top there is no such page, so no result is set.
                        abovePageContext.setResult(result, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    // FLAG_BACK_TO carries index, the number of stack pages counted from the top
                    // through the target.
                    pageBundle.setFlags(PageContainerActivity.FLAG_BACK_TO, index);
                    context.startPage(pageClazz, pageBundle);
                    ret = true;
                }
                // backPath is set even when nothing matched. Only the path of the last scheme
                // tried is kept, which after the break is the matching one.
                backPath = PageBackUtil.getAjxPath(ajxScheme);
            } else {
                ret = PageBackUtil.backTo(context, ajxScheme, result, bundle, new PageBackNativeEqual());
                String[] sp = ajxScheme.split("\\?");
                if (sp != null && sp.length > 0) {
                    backPath = sp[0];
                }
            }
            if (ret) {
                break;
            }
        }
        // When startScheme points at the same path as the page returned to, nothing is started, so
        // that page is not opened again on top of itself.
        boolean isSamePath = false;
        String startPath = null;
        if (!TextUtils.isEmpty(startScheme)) {
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                startPath = PageBackUtil.getAjxPath(startScheme);
            } else {
                String[] sp = startScheme.split("\\?");
                if (sp != null && sp.length > 0) {
                    startPath = sp[0];
                }
            }

            if (!TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(backPath) && backPath.equals(startPath)) {
                isSamePath = true;
            }
        }

        // A start happens only after a successful return.
        if (ret && !isSamePath && !TextUtils.isEmpty(startScheme)) {
            // pageContext is set only when an ajx scheme matched. After a native return, an ajx
            // startScheme therefore goes out through the Intent path below.
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && pageContext != null) {
                // Uri query values come back decoded. With path=p.page.js and __bv__=1, url
                // becomes p.page.js?__bv__=1; if the path already holds a ?, & joins instead.
                Uri data = Uri.parse(startScheme);
                String ajx3PagePath = data.getQueryParameter("path");
                String ajx3PageWithData = data.getQueryParameter("data");
                String browserViewType = data.getQueryParameter("__bv__");

                String url = ajx3PagePath;
                if (!TextUtils.isEmpty(browserViewType)) {
                    url += (url != null && url.contains("?") ? "&" : "?") + "__bv__=" + browserViewType;
                }

                PageBundle pageBundle = new PageBundle();
                pageBundle.putString("url", url);
                pageBundle.putObject("jsData", ajx3PageWithData);
                // The new ajx page is started from the matched page with request code -1, and the
                // method returns true without reaching the Intent path.
                pageContext.startPageForResult(Ajx3Page.class, pageBundle, -1);
                return true;
            }
            // Any other start scheme, including an ajx one when no ajx page was matched, goes out
            // as an Intent that carries the scheme as its data.
            Intent startIntent = new Intent();
            startIntent.setData(Uri.parse(startScheme));
            DoNotUseTool.startScheme(startIntent);
        }
        return ret;
    }

    /**
     * Returns like backBefore with a result, then opens startScheme under the same rules as
     * backAndStart. For ajx schemes pageContext is the page below the match, so the new ajx page
     * is started from that page.
     */
    @Override
    public boolean backBeforeAndStart(List<String> schemes, IPageContext context, Page.ResultType result, PageBundle bundle, String startScheme) {
        if (context == null || schemes == null || schemes.size() <= 0) {
            return false;
        }
        boolean ret = false;
        String backPath = null;
        IPageContext pageContext = null;
        for (String scheme : schemes) {
            if (TextUtils.isEmpty(scheme)) {
                continue;
            }
            String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
            if (ajxScheme == null) {
                ajxScheme = scheme;
            }

            if (ajxScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                PageBackAjx3Equal pageBackEqual = new PageBackAjx3Equal();
                ArrayList<IPageController> pagesStacks = AMapPageUtil.getPagesStacks();
                if (pagesStacks == null) {
                    return false;
                }
                Class pageClazz = null;
                IPageContext lastPageContext = null;
                int index = 0;
                // For stack [A, B, C] with C matching, index goes to 1, then to 2 on the step
                // below, and B is the target. A match on the bottom page is passed over and the
                // walk runs out.
                for (int i = pagesStacks.size() - 1; i >= 0; i--) {
                    index ++;
                    lastPageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
                    if (pageBackEqual.isEqual(ajxScheme, lastPageContext)) {
                        if (i > 0) {
                            index ++;
                            i --;
                            pageContext = ((MvpHost) pagesStacks.get(i)).getPageContext();
                            pageClazz = pageContext.getClass();
                            break;
                        }
                    }
                }
                if (pageClazz != null) {
                    if (lastPageContext != null && result != null) {
                        // Once a target is found, lastPageContext still points at the matched
                        // page, which receives the result.
                        lastPageContext.setResult(result, bundle);
                    }
                    PageBundle pageBundle = new PageBundle();
                    pageBundle.setFlags(PageContainerActivity.FLAG_BACK_TO, index);
                    context.startPage(pageClazz, pageBundle);
                    ret = true;
                }
                // backPath is the matched scheme's path, not that of the target below it, so
                // isSamePath compares startScheme with the page that was left.
                backPath = PageBackUtil.getAjxPath(ajxScheme);
            } else {
                ret = PageBackUtil.backBefore(context, ajxScheme, result, bundle, new PageBackNativeEqual());
                String[] sp = ajxScheme.split("\\?");
                if (sp != null && sp.length > 0) {
                    backPath = sp[0];
                }
            }
            if (ret) {
                break;
            }
        }

        boolean isSamePath = false;
        String startPath = null;
        if (!TextUtils.isEmpty(startScheme)) {
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
                startPath = PageBackUtil.getAjxPath(startScheme);
            } else {
                String[] sp = startScheme.split("\\?");
                if (sp != null && sp.length > 0) {
                    startPath = sp[0];
                }
            }

            if (!TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(backPath) && backPath.equals(startPath)) {
                isSamePath = true;
            }
        }

        if (ret && !isSamePath && !TextUtils.isEmpty(startScheme)) {
            if (startScheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD) && pageContext != null) {
                Uri data = Uri.parse(startScheme);
                String ajx3PagePath = data.getQueryParameter("path");
                String ajx3PageWithData = data.getQueryParameter("data");
                String browserViewType = data.getQueryParameter("__bv__");

                String url = ajx3PagePath;
                if (!TextUtils.isEmpty(browserViewType)) {
                    url += (url != null && url.contains("?") ? "&" : "?") + "__bv__=" + browserViewType;
                }

                PageBundle pageBundle = new PageBundle();
                pageBundle.putString("url", url);
                pageBundle.putObject("jsData", ajx3PageWithData);
                pageContext.startPageForResult(Ajx3Page.class, pageBundle, -1);
                return true;
            }
            Intent startIntent = new Intent();
            startIntent.setData(Uri.parse(startScheme));
            DoNotUseTool.startScheme(startIntent);
        }
        return ret;
    }

}
