/*
 * Static registry from interface class to one implementation. Registering again replaces it, and
 * getService returns null for a class never registered.
 */
package com.autonavi.foundation.common;

import java.util.HashMap;

/**
 * 服务注册表：按接口注册和获取服务实现
 */
public class AMapServiceManager {

    private static final HashMap<Class, Object> sServices = new HashMap<>();

    public static <T> void register(Class<T> clazz, T service) {
        sServices.put(clazz, service);
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(sServices.get(clazz));
    }
}
