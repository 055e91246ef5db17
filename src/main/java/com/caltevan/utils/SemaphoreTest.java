/*
 * Uses a fair semaphore with one permit as a lock.
 */
package com.caltevan.utils;

import com.caltevan.akario.XMPPServiceController;

import java.util.concurrent.Semaphore;

public class SemaphoreTest {

    final static private int DEFAULT_SIZE = 1;
    final private Semaphore available ;

    public SemaphoreTest() {
        this.available = new Semaphore(DEFAULT_SIZE, true);
    }

    public void lock() {
        try {
            available.acquire();
        } catch (InterruptedException e) {
            XMPPServiceController.printStackTrace(e);
            // If the thread is interrupted while waiting, it still acquires the lock and restores
            // the interrupt flag, so lock() always returns holding a permit.
            available.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
    }

    public void release(){
        available.release();
    }

    public void releaseAll(){
        // Adds one permit for each thread waiting at this moment.
        int size = available.getQueueLength();
        for (int i=0 ; i<size ; i++){
            available.release();
        }
    }
}
