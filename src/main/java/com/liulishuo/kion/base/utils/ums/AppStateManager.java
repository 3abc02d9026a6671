/*
 * Process-wide singleton that keeps a list of StateListener callbacks and forwards foreground and
 * background events to each of them in registration order. The instance is created lazily by the
 * InstanceHolder class on the first getInstance call. Every method locks the instance, so
 * callbacks run on the calling thread while that lock is held.
 */
package com.liulishuo.kion.base.utils.ums;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 {@link StateListener} 接口实现对前后台的监听.
 */
public class AppStateManager {
    private List<StateListener> listeners = new ArrayList<>();

    /**
     * @return AppStateManager instance
     */
    public static AppStateManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void dispatchForeground() {
        if (listeners != null)
            for (StateListener listener : listeners) {
                listener.onForeground();
            }
    }

    public synchronized void addListener(StateListener listener) {
        // An already-registered listener is ignored, so each listener is called at most once per
        // dispatch.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized void onBackground() {
        if (listeners != null)
            for (StateListener listener : listeners) {
                listener.onBackground();
            }
    }

    public interface StateListener {
        void onForeground();

        void onBackground();
    }

    private AppStateManager() {
    }

    private static class InstanceHolder {
        private static AppStateManager instance = new AppStateManager();
    }
}
