/*
 * Operations a page offers: opening another page through the container, and storing a result.
 */
package com.autonavi.foundation.common;

/**
 * 页面对外提供的操作：打开页面、回传结果
 */
public interface IPageContext {

    void startPage(Class clazz, PageBundle bundle);

    void startPageForResult(Class clazz, PageBundle bundle, int requestCode);

    void setResult(Page.ResultType result, PageBundle bundle);
}
