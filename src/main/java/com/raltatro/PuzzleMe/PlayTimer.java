package com.raltatro.PuzzleMe;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the time played: while running it hands the callback the time as mm:ss once a second.
 */
public class PlayTimer {
	public interface TimerCallBack {
		boolean updateTime(String strTime);
	}

	private static final long TICK_MILLIS = 1000;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TimerCallBack mCallback = null;
	private int mSeconds = 0;
	private boolean isRunning = false;

	private final Runnable mTick = new Runnable() {
		public void run() {
			mSeconds++;
			if (mCallback != null) {
				mCallback.updateTime(String.format("%02d:%02d", mSeconds / 60, mSeconds % 60));
			}
			mHandler.postDelayed(this, TICK_MILLIS);
		}
	};

	public void setCallback(TimerCallBack callback) {
		mCallback = callback;
	}

	public void startTimer() {
		if (!isRunning) {
			isRunning = true;
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void pauseTimer() {
		isRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	// Stops and goes back to zero; pauseTimer keeps the time.
	public void stopTimer() {
		pauseTimer();
		mSeconds = 0;
	}
}
