/*
 * Callback that receives the roster once loading completes.
 */
package com.caltevan.akario.asynctasks;

import com.caltevan.akario.model.RosterModel;

public interface RosterLoadAsync
{
	void onRosterLoadComplete(RosterModel _roster);	
}
