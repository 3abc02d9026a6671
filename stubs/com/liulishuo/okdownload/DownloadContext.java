/* Stand-in for okdownload (the maker's download library, not fetched): a queue of download tasks
 * run in parallel (or one by one when serial) on background threads; its listener hears each task's
 * end and the queue's end on the main thread. */
package com.liulishuo.okdownload;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadContext {
    private static final int PARALLEL_TASKS = 3;

    private final DownloadTask[] tasks;
    private final DownloadContextListener contextListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private ExecutorService executor;

    DownloadContext(DownloadTask[] tasks, DownloadContextListener contextListener) {
        this.tasks = tasks;
        this.contextListener = contextListener;
    }

    public DownloadTask[] getTasks() {
        return tasks;
    }

    /**
     * The listener is never called in this stub, unlike okdownload, which gives it each task's
     * progress and end callbacks.
     */
    public void start(DownloadListener listener, boolean isSerial) {
        stopped = false;
        executor = Executors.newFixedThreadPool(isSerial ? 1 : PARALLEL_TASKS);
        AtomicInteger remaining = new AtomicInteger(tasks.length);
        if (tasks.length == 0) {
            mainHandler.post(this::endQueue);
        }
        for (DownloadTask task : tasks) {
            executor.execute(() -> {
                EndCause cause = EndCause.COMPLETED;
                Exception realCause = null;
                if (stopped) {
                    cause = EndCause.CANCELED;
                } else {
                    try {
                        task.download();
                    } catch (IOException e) {
                        cause = stopped ? EndCause.CANCELED : EndCause.ERROR;
                        realCause = e;
                    }
                }
                EndCause endCause = cause;
                Exception exception = realCause;
                // counted on the main thread, so the listener hears the remaining counts in order
                mainHandler.post(() -> {
                    int remainCount = remaining.decrementAndGet();
                    if (contextListener != null) {
                        contextListener.taskEnd(this, task, endCause, exception, remainCount);
                    }
                    if (remainCount == 0) {
                        endQueue();
                    }
                });
            });
        }
        executor.shutdown();
    }

    private void endQueue() {
        if (contextListener != null) {
            contextListener.queueEnd(this);
        }
    }

    public void stop() {
        stopped = true;
        for (DownloadTask task : tasks) {
            task.cancel();
        }
    }

    public static class QueueSet {
        private File parentPathFile;
        private int minIntervalMillisCallbackProcess;

        public QueueSet setParentPathFile(File parentPathFile) {
            this.parentPathFile = parentPathFile;
            return this;
        }

        public QueueSet setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            this.minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess;
            return this;
        }

        public Builder commit() {
            return new Builder(this);
        }
    }

    public static class Builder {
        private final QueueSet set;
        private final List<DownloadTask> boundTasks = new ArrayList<>();
        private DownloadContextListener listener;

        Builder(QueueSet set) {
            this.set = set;
        }

        /**
         * The QueueSet's values are not applied to the task in this stub, unlike okdownload, which
         * copies them, such as the callback interval, onto the task builder.
         */
        public DownloadTask bind(DownloadTask.Builder taskBuilder) {
            DownloadTask task = taskBuilder.build();
            boundTasks.add(task);
            return task;
        }

        public Builder setListener(DownloadContextListener listener) {
            this.listener = listener;
            return this;
        }

        public DownloadContext build() {
            return new DownloadContext(boundTasks.toArray(new DownloadTask[0]), listener);
        }
    }
}
