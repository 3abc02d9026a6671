package com.liulishuo.brick.vendor;

import java.io.IOException;

/**
 * Passes error to errorListener; an IOException whose trimmed message is "unexpected end of
 * stream" becomes a network-lost FileDownloadException, anything else goes through unchanged.
 */
class ErrorNotifyThread extends Thread {

    final NotifyDispatcher dispatcher;

    final Exception error;

    ErrorNotifyThread(NotifyDispatcher dispatcher, Exception e) {
        this.dispatcher = dispatcher;
        error = e;
    }

    @Override
    public void run() {
        final Exception e=error;
        if (e instanceof IOException && e.getMessage() != null
                && (e.getMessage().trim()).equals("unexpected end of stream")) {
            dispatcher.owner.errorListener.onError(dispatcher.owner.downloadId, new BreakPointApiImp.FileDownloadException(
                    "网络已经断开"));
        } else {
            dispatcher.owner.errorListener.onError(dispatcher.owner.downloadId, error);
        }

    }
}
