package com.liulishuo.kion.util

import kotlin.annotation.AnnotationRetention

/**
 * 该注解只会被保存到源码里，不会出现在class文件中
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class SourceOnly
