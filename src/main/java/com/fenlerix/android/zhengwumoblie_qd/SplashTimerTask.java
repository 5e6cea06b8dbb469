/*
 * Sleeps SPLASH_TIME on a background thread, then sets the static volatile flag that SplashHandler
 * polls from the main thread.
 */
package com.fenlerix.android.zhengwumoblie_qd;

/**
 * 闪屏计时：后台线程等待闪屏显示时长，结束后 SplashHandler 才切换界面
 */
class SplashTimerTask implements Runnable {
	/** 闪屏显示时长（毫秒） */
	static final long SPLASH_TIME = 1500;
	static volatile boolean finished;

	SplashTimerTask(SplashActivity activity) {
		// Constructing a task resets the shared flag, so the handler waits again for this timer.
		finished = false;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SPLASH_TIME);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		finished = true;
	}
}
