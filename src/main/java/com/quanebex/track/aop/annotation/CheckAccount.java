package com.quanebex.track.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describe:账号检查注解 在方法上面如果添加了此注解，那当调用方法时会先判断是否存在accountId，之后再进行处理
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CheckAccount {
}
