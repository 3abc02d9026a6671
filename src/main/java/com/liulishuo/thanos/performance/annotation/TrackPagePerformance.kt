package com.liulishuo.thanos.performance.annotation

/**
 * Marks a page class whose performance is recorded under PagePerformanceStrategy.ANNOTATION.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TrackPagePerformance
