// Stand-in for the maker's com.olive.tools.android library (not served by any registry): a worker reporting to a Handler.
package com.olive.tools.android;

import android.os.Handler;

public abstract class BaseRunnable implements Runnable {

	private final Handler handler;
	private volatile boolean stopped;

	public BaseRunnable(Handler handler) {
		this.handler = handler;
	}

	/** Posts what/obj to the handler unless stop() was called. */
	protected void sendMessage(int what, Object obj) {
		if (!stopped && handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}

	public void stop() {
		stopped = true;
	}
}
