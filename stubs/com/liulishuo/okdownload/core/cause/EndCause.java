/* Stand-in for okdownload (the maker's download library, not fetched): why a download task ended. */
package com.liulishuo.okdownload.core.cause;

/**
 * okdownload's EndCause also has FILE_BUSY and SAME_TASK_BUSY, which this stub never gives.
 */
public enum EndCause {
    COMPLETED, ERROR, CANCELED, PRE_ALLOCATE_FAILED
}
