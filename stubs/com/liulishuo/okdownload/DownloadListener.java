/* Stand-in for okdownload (the maker's download library, not fetched): the per-task listener that
 * DownloadContext.start takes (the callers pass none and listen on the whole queue). */
package com.liulishuo.okdownload;

/**
 * Empty in this stub; okdownload's DownloadListener declares per-task callbacks such as taskStart
 * and taskEnd.
 */
public interface DownloadListener {
}
