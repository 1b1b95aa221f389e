/*
 * Runtime retention is required because AnnotationUtils.init reads pathName by reflection; the
 * annotation goes on classes only.
 */
package com.authncenter.common.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SDK 模块的注册路径名，由 AnnotationUtils.init 读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Autowired {
    String pathName();
}
