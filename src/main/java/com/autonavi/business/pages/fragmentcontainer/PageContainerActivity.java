/*
 * Hosts the page stack and opens the scheme the activity was launched with. onCreate registers the
 * back and manifest services and publishes itself as the running container, then DoNotUseTool
 * resolves the launch scheme and calls back into startPage. startPage either pushes a new page
 * wrapped in MvpHost or, with FLAG_BACK_TO, pops pages and passes each popped page's result down.
 * getPagesStacks hands out the live list itself.
 */
package com.autonavi.business.pages.fragmentcontainer;

import android.app.Activity;
import android.os.Bundle;

import com.autonavi.business.bundle.inter.IPageManifest;
import com.autonavi.business.bundle.inter.PageManifestImpl;
import com.autonavi.business.pages.fragmentcontainer.page.DoNotUseTool;
import com.autonavi.business.pages.framework.IPageController;
import com.autonavi.business.pages.mvp.MvpFramework;
import com.autonavi.business.pages.mvp.MvpHost;
import com.autonavi.business.pages.navigation.IPageBack;
import com.autonavi.business.pages.navigation.PageBackImpl;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.common.Page;
import com.autonavi.foundation.common.PageBundle;

import java.util.ArrayList;

/**
 * 应用的启动页，也是页面容器：持有页面栈，打开启动Intent中的scheme
 */
public class PageContainerActivity extends Activity {

    /** PageBundle flag: return to the count-th page from the top instead of creating one. */
    public static final int FLAG_BACK_TO = 4;

    private static PageContainerActivity sRunning;

    private final ArrayList<IPageController> mPagesStacks = new ArrayList<>();

    public static PageContainerActivity getRunning() {
        return sRunning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both services and sRunning must be in place before startScheme, which reads the manifest
        // service and pushes onto getRunning().
        AMapServiceManager.register(IPageBack.class, new PageBackImpl());
        AMapServiceManager.register(IPageManifest.class, new PageManifestImpl());
        sRunning = this;
        if (getIntent().getData() != null) {
            DoNotUseTool.startScheme(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        // A newer container may already have replaced sRunning; clearing it only when it is still
        // this one keeps that newer container published.
        if (sRunning == this) {
            sRunning = null;
        }
        super.onDestroy();
    }

    public ArrayList<IPageController> getPagesStacks() {
        return mPagesStacks;
    }

    /**
     * Puts a new page of the class on top, or, with FLAG_BACK_TO, closes the pages above the
     * count-th page from the top. A closing page hands the result it set to the page under it.
     */
    public void startPage(Class clazz, PageBundle bundle) {
        if ((bundle.getFlags() & FLAG_BACK_TO) != 0) {
            // Removes count - 1 pages. With A B C and count 3, C closes into B, then B into A,
            // leaving A. Count 0 or 1 removes nothing, and count must not exceed the stack size.
            for (int i = 1; i < bundle.getFlagCount(); i++) {
                Page closed = ((MvpHost) mPagesStacks.remove(mPagesStacks.size() - 1)).getPageContext();
                Page under = ((MvpHost) mPagesStacks.get(mPagesStacks.size() - 1)).getPageContext();
                // Only a page that called setResult passes anything down: OK becomes
                // Activity.RESULT_OK and anything else RESULT_CANCELED.
                if (closed.getResultType() != null) {
                    under.onResult(MvpFramework.resultMvpPageToFramework(closed.getResultType()), closed.getResultType(), closed.getResultData());
                }
            }
            return;
        }
        Page page;
        try {
            page = (Page) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create page " + clazz, e);
        }
        page.setArguments(bundle);
        mPagesStacks.add(new MvpHost(page));
    }
}
