package com.fenvidor.icecreamdeluxe.movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import feedstub.FeedServer;

/** Brings the feed stand-in up and runs the app's AsyncTasks, step by step, until none is left. */
final class FeedTasks {

	private final PausedExecutorService executor = new PausedExecutorService();

	FeedTasks() throws Exception {
		FeedServer.start();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	void runAll() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}
}
