/*
 * Handles an uncaught exception by printing its stack trace, and does nothing further with the
 * thread or the app.
 */
package com.zennodex.funmaster;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

	final FunMasterApp app;
	
	CrashHandler( FunMasterApp forApp) {
		super();
		app = forApp;
	}

	@Override
	public final void uncaughtException(Thread pThread, Throwable pEx) {
		pEx.printStackTrace();
	}
}
