package com.autonavi.business.pages.mvp;

import android.app.Activity;

import com.autonavi.foundation.common.Page;

public class MvpFramework {

    /**
     * OK gives Activity.RESULT_OK; anything else, null included, Activity.RESULT_CANCELED.
     */
    public static int resultMvpPageToFramework(Page.ResultType result) {
        return result == Page.ResultType.OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }
}
