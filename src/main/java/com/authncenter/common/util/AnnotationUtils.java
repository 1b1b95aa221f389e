/*
 * Keeps each module under its @Autowired pathName in a static concurrent map; init stores it, and
 * getModule looks it up.
 */
package com.authncenter.common.util;

import com.authncenter.common.callback.Autowired;
import com.authncenter.common.callback.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 @Autowired 的路径名注册 SDK 模块
 */
public class AnnotationUtils {

    private static final Map<String, base> modules = new ConcurrentHashMap<>();

    public static void init(Object module) {
        Autowired autowired = module.getClass().getAnnotation(Autowired.class);
        // A later module with the same pathName replaces the earlier one.
        modules.put(autowired.pathName(), (base) module);
    }

    public static base getModule(String pathName) {
        return modules.get(pathName);
    }
}
