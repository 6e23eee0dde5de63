/*
 * Holds page arguments as a key-to-object map, plus an int flag set and a count.
 * PageContainerActivity.startPage reads the flags to choose between creating a page and returning
 * down the stack; the default flags of zero create a page.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;

/**
 * 打开页面时传给页面的参数
 */
public class PageBundle {

    private final HashMap<String, Object> mValues = new HashMap<>();
    private int mFlags;
    private int mFlagCount;

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putObject(String key, Object value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        // An absent key and a value put as a non-String both give null.
        return value instanceof String ? (String) value : null;
    }

    public Object getObject(String key) {
        return mValues.get(key);
    }

    /**
     * With PageContainerActivity.FLAG_BACK_TO no page is created: the count-th page from the top is returned to.
     */
    public void setFlags(int flags, int count) {
        mFlags = flags;
        mFlagCount = count;
    }

    public int getFlags() {
        return mFlags;
    }

    public int getFlagCount() {
        return mFlagCount;
    }
}
