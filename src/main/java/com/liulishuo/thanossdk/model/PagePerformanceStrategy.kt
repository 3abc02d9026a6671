/*
 * Two settings for which pages get performance records.
 */
package com.liulishuo.thanossdk.model

/**
 * Which pages get performance records: every page (DEFAULT) or only pages annotated with
 * TrackPagePerformance (ANNOTATION).
 */
enum class PagePerformanceStrategy {
    DEFAULT,
    ANNOTATION
}
