package com.tordabex.sandbox.managers;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs runnables on the main thread after a delay. Posting a runnable that is still pending
 * replaces it, so a burst of refresh requests runs it once.
 */
public class RunnableManager {

    private static RunnableManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized RunnableManager getInstance() {
        if (instance == null) {
            instance = new RunnableManager();
        }
        return instance;
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // Removal matches this very Runnable object. A new instance each time, such as a fresh
        // lambda, is not replaced and runs again.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
    }
}
