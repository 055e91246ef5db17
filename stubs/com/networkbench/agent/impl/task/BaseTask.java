/* Stand-in for the Tingyun APM SDK (com.networkbench): a task that runs its execute() on a thread of its own. */
package com.networkbench.agent.impl.task;

public abstract class BaseTask implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }

    public Thread start() {
        Thread thread = new Thread(this);
        thread.start();
        return thread;
    }
}
