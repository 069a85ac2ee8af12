/*
 * Test helper: constructing it starts the feed server, once per JVM, and routes AsyncTask
 * background work to a paused executor. That work then runs only when runAll or step asks for it.
 */
package com.fenvidor.icecreamdeluxe.movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import feedstub.FeedServer;

/** Brings the feed stand-in up and runs the app's AsyncTasks, step by step, until none is left. */
final class FeedTasks {

	private final PausedExecutorService executor = new PausedExecutorService();

	FeedTasks() throws Exception {
		FeedServer.start();
		// Must happen before an activity starts its tasks, so construct this before building
		// activities.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	void runAll() {
		// Each round lets the main thread post finished results, and those results may start new
		// tasks. Looping until the executor runs nothing covers chains such as a list fetch
		// followed by duration fetches.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** Runs what the main thread has due, then the background work queued so far. */
	void step() {
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
	}

	/** A finger's tap on the row at position, as it is laid out; then the time a click takes. */
	static void tap(ListView list, int position) {
		// Child views are indexed from the first visible row, not from adapter position 0.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Lets the delayed callbacks from the tap run, such as the posted click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
