package com.caltevan.akario.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The Class AsyncTaskController.
 */
@NBSInstrumented
public class AsyncTaskController {
	
	/** The threaded executor. */
	 static Executor threadedExecutor = Executors.newCachedThreadPool();
	
	/**
	 * Start task.
	 *
	 * @param myTask the my task
	 */
	public static void startTask(AsyncTask<Object, ?, ?> myTask){
		// Passes null as the parameter array, so the task's doInBackground receives null rather
		// than an empty array.
		AsyncTaskController.startTask(myTask, null);
	}
	
	/**
	 * Start task execute.
	 *
	 * @param myTask the my task
	 */
	public static void startTaskExecute(AsyncTask<Object, ?, ?> myTask){
		// Unlike startTask, this runs on the platform's default executor with an empty argument
		// array and is not wrapped in a catch.
		Object[] args = new Object[0];
		if (!(myTask instanceof AsyncTask)) {
			myTask.execute(args);
		} else {
			// Since myTask is declared as an AsyncTask, the instanceof test always holds for a
			// non-null task, so this instrumented branch is the one taken.
			NBSAsyncTaskInstrumentation.execute((AsyncTask)myTask, args);
		}
	}
	
	/**
	 * Start task.
	 *
	 * @param myTask the my task
	 * @param parameters the parameters
	 */
	public static void startTask(AsyncTask<Object, ?, ?> myTask,Object... parameters){
		try{
			// A cached pool starts a new thread whenever none is idle, so tasks started here run
			// in parallel with no upper bound on threads.
			Executor ex = AsyncTaskController.threadedExecutor;
			if (!(myTask instanceof AsyncTask)) {
				myTask.executeOnExecutor(ex, parameters);
			} else {
				NBSAsyncTaskInstrumentation.executeOnExecutor((AsyncTask)myTask, ex, parameters);
			}
		}catch(Exception e){
			// Any failure to start, such as a task that was already started, is logged and
			// swallowed; the caller gets no signal.
			e.printStackTrace();
			Log.e(AsyncTaskController.class.getName(), e.toString());
		}
	}
	
}
