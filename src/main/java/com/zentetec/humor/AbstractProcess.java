/*
 * Wraps one unit of work so the handler receives STARTLOADING before and ENDLOADING after the
 * subclass's runImpl.
 */
package com.zentetec.humor;

import android.os.Handler;

public abstract class AbstractProcess {
	protected Handler handler;

	public AbstractProcess(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		this.handler.sendEmptyMessage(Action.STARTLOADING);
		runImpl();
		this.handler.sendEmptyMessage(Action.ENDLOADING);
	}
	
	protected abstract void runImpl();
}
