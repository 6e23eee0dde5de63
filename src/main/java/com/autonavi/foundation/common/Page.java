package com.autonavi.foundation.common;

import com.autonavi.business.pages.fragmentcontainer.PageContainerActivity;

/**
 * 所有页面的基类，页面由运行中的页面容器创建并入栈
 */
public class Page implements IPageContext {

    public enum ResultType {
        OK, CANCEL
    }

    private PageBundle mArguments;
    private ResultType mResultType;
    private PageBundle mResultData;

    public PageBundle getArguments() {
        return mArguments;
    }

    public void setArguments(PageBundle arguments) {
        mArguments = arguments;
    }

    @Override
    public void startPage(Class clazz, PageBundle bundle) {
        PageContainerActivity.getRunning().startPage(clazz, bundle);
    }

    /**
     * A closing page hands its result to the page under it, so the request code is not kept.
     */
    @Override
    public void startPageForResult(Class clazz, PageBundle bundle, int requestCode) {
        startPage(clazz, bundle);
    }

    /**
     * Kept until the page closes, then handed to the page under it.
     */
    @Override
    public void setResult(ResultType result, PageBundle bundle) {
        mResultType = result;
        mResultData = bundle;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public PageBundle getResultData() {
        return mResultData;
    }

    /**
     * Receives the result of a page that closed above this one. Pages that use results override it.
     */
    public void onResult(int resultCode, ResultType result, PageBundle bundle) {
    }
}
