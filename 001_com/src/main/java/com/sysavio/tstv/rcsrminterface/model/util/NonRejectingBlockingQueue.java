package com.sysavio.tstv.rcsrminterface.model.util;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Bounded work queue for a ThreadPoolExecutor that never makes it reject a
 * task: offer waits for room instead of failing.
 */
public class NonRejectingBlockingQueue extends ArrayBlockingQueue<Runnable> {

	private static final long serialVersionUID = 1L;

	public NonRejectingBlockingQueue(int capacity) {
		super(capacity);
	}

	/**
	 * Waits until the task can be queued.
	 */
	@Override
	public boolean offer(Runnable task) {
		try {
			put(task);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
