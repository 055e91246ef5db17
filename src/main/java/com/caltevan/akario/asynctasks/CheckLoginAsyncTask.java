/*
 * Asks ConnectionController whether the service is logged on and reports the success or fail code
 * to the messenger given to the constructor.
 */
package com.caltevan.akario.asynctasks;

import android.os.Messenger;

import com.caltevan.akario.xmpp.ConnectionController;

public class CheckLoginAsyncTask extends XMPPAsyncTask<Object, Void, Boolean> {

	@Override
	protected int getSuccessResult() {
		return 118;
	}

	@Override
	protected int getFailResult() {
		return 124;
	}
	
	
	public CheckLoginAsyncTask(Messenger callbackMessenger) {
		super(callbackMessenger);
	}
	

	@Override
	protected Boolean doInBackground(Object... params) {
		return ConnectionController.isServiceLogOn();
	}

	
	@Override
	protected void onPostExecute(Boolean result) {
		if(result){
			reportSuccess(callbackMessenger);		
		}else{
			reportError(callbackMessenger);
		}	
	}

}
