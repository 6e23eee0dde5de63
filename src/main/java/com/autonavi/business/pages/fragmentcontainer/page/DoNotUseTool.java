/*
 * Turns a launch Intent's data URI into a page pushed on the running container. A native scheme
 * with an ajx mapping is first replaced by that ajx scheme. Ajx schemes always open an Ajx3Page
 * built from their query. Other schemes open the class registered for their part before '?', with
 * every query parameter copied in as a string. The intent must carry data and a container must be
 * running.
 */
package com.autonavi.business.pages.fragmentcontainer.page;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.business.ajx3.Ajx3Page;
import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;
import com.autonavi.business.pages.navigation.PageBackScheme;
import com.autonavi.common.utils.Logs;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.PageBundle;

/**
 * 按scheme打开页面，页面放在运行中容器的栈顶
 */
public class DoNotUseTool {

    private static final String TAG = "DoNotUseTool";

    public static void startScheme(Intent intent) {
        String scheme = intent.getData().toString();
        String ajxScheme = PageBackScheme.getAjxSchemeByNativeScheme(scheme);
        if (ajxScheme != null) {
            scheme = ajxScheme;
        }
        Uri data = Uri.parse(scheme);
        PageBundle pageBundle = new PageBundle();
        if (scheme.startsWith(PageBackScheme.AJX_SCHEME_HEAD)) {
            // The same bundle that PageBackImpl builds for an ajx start scheme, with the page id.
            String url = data.getQueryParameter("path");
            String browserViewType = data.getQueryParameter("__bv__");
            if (!TextUtils.isEmpty(browserViewType)) {
                // For path=p2 and __bv__=1 the url becomes p2?__bv__=1; a path that already has a
                // query gets &__bv__=1 instead.
                url += (url != null && url.contains("?") ? "&" : "?") + "__bv__=" + browserViewType;
            }
            pageBundle.putString("url", url);
            pageBundle.putObject("jsData", data.getQueryParameter("data"));
            pageBundle.putString("pageId", data.getQueryParameter("pageid"));
            PageContainerActivity.getRunning().startPage(Ajx3Page.class, pageBundle);
            return;
        }
        // The manifest key is the scheme without its query, so b?x=1 looks up b; with no
        // registered class nothing opens.
        Class page = AMapServiceManager.getService(IPageManifest.class).getPage(scheme.split("\\?")[0]);
        if (page == null) {
            Logs.e(TAG, "no page for scheme " + scheme);
            return;
        }
        for (String name : data.getQueryParameterNames()) {
            pageBundle.putString(name, data.getQueryParameter(name));
        }
        PageContainerActivity.getRunning().startPage(page, pageBundle);
    }
}
