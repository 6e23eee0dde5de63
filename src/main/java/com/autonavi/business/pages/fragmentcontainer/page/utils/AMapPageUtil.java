package com.autonavi.business.pages.fragmentcontainer.page.utils;

import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;
import com.autonavi.business.pages.framework.IPageController;

import java.util.ArrayList;

public class AMapPageUtil {

    /**
     * The running container's stack, bottom page first; null when no container runs.
     */
    public static ArrayList<IPageController> getPagesStacks() {
        PageContainerActivity container = PageContainerActivity.getRunning();
        return container == null ? null : container.getPagesStacks();
    }
}
