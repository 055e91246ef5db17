/*
 * Runs queued XMPP tasks one at a time. startTask appends a task and starts it only when nothing
 * is running. When a task reports completion, it is removed and the next task in insertion order
 * is started, until the queue is empty.
 */
package com.caltevan.akario.asynctasks;

import com.caltevan.akario.controller.AsyncTaskController;

import java.util.ArrayList;
import java.util.Collection;

public class TaskManager implements AsyncTaskCompleteCallBackListener 
{
	private Collection<XMPPAsyncTask<Object, ?, ?>> asyncTasks = new ArrayList<XMPPAsyncTask<Object, ?, ?>>();	
	/**
	 * True while no task is running; next() sets it to false whenever it starts a task.
	 */
	private boolean isAllComplete =true;
	
	/**
	 * Lazily created singleton; the queue is guarded by synchronizing on the instance.
	 */
	public static TaskManager instance = null;
	
	public synchronized static TaskManager getTaskManager()
	{
		if(instance == null)
			instance = new TaskManager();
		return instance;
	}
	
	public synchronized void startTask(XMPPAsyncTask<Object, ?, ?> task)
	{
		if(task != null)
		{
			// The listener is set before queuing because completion reaches the manager only
			// through it, via the base class callComplete.
			task.setAsyncTaskCompleteCallBackListener(this);
			this.asyncTasks.add(task);
			startTask();
		}
	}
	
	@Override
	public synchronized void onAsyncTaskComplete(XMPPAsyncTask<?, ?, ?> completeTask)
	{
		this.asyncTasks.remove(completeTask);
		next();
	}
	
	private void startTask()
	{
		if(isAllComplete)
		{
			next();
		}
	}
	
	private void next()
	{
		if(this.asyncTasks.size() <= 0)
			isAllComplete = true;
		else
		{
			isAllComplete = false;
			// Takes the head of the ArrayList, giving first-in-first-out order; the running task
			// stays in the list until it completes.
			XMPPAsyncTask<Object, ?, ?> doingTask = this.asyncTasks.iterator().next();
			AsyncTaskController.<Object, Void, Boolean> startTask((XMPPAsyncTask<Object, Void, Boolean>)doingTask);
		}
	}
}
