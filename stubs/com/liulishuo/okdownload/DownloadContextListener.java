/* Stand-in for okdownload (the maker's download library, not fetched): listener of a queue of
 * downloads, called on the main thread. */
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.cause.EndCause;

public interface DownloadContextListener {
    void taskEnd(DownloadContext context, DownloadTask task, EndCause cause, Exception realCause, int remainCount);

    void queueEnd(DownloadContext context);
}
