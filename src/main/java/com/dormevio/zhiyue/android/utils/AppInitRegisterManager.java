/*
 * Keeps one process-wide instance with a static listener list and a CyclicBarrier for app
 * start-up. register stores a listener only while the list is empty, so at most one listener is
 * held at a time. apply then calls doEnd on the stored listener. The barrier is built with a
 * single party, so await returns as soon as the calling thread reaches it.
 */
package com.dormevio.zhiyue.android.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppInitRegisterManager {

	public interface AppInitInteface {
		public void doStart();

		public void doEnd();

		public void doIng();
	}

	private static List<AppInitInteface> list = new ArrayList<AppInitInteface>();
	private static AppInitRegisterManager instance = new AppInitRegisterManager();

	private int N = 1;
	private CyclicBarrier cyclicBarrier = new CyclicBarrier(N);

	private AppInitRegisterManager() {

	}

	public static AppInitRegisterManager getInstance() {
		if (null == instance) {
			instance = new AppInitRegisterManager();
		}
		return instance;
	}

	public void await() throws BrokenBarrierException, InterruptedException {
		cyclicBarrier.await();
	}

	public void await(long timeout) throws BrokenBarrierException, InterruptedException, TimeoutException {
		cyclicBarrier.await(timeout, TimeUnit.MILLISECONDS);
	}

	public CyclicBarrier getCyclicBarrier() {
		return cyclicBarrier;
	}

	public void apply() {
		if (null != instance && null != list) {
			for (AppInitInteface listener : list) {
				listener.doEnd();
			}
		}
	}

	public void register(AppInitInteface listener) {
		if (null != instance) {
			// Because of the size check, a second register call does nothing until the first
			// listener has been removed with unRegister.
			if (list.size() <= 0 && !list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void unRegister(AppInitInteface listener) {
		if (null != instance) {
			list.remove(listener);
		}
	}

	/**
	 * Empty implementation of all three callbacks, so a subclass can override only the ones it
	 * needs.
	 */
	public static class AppInitImp implements AppInitInteface {

		@Override
		public void doStart() {
		}

		@Override
		public void doIng() {
		}

		@Override
		public void doEnd() {
		}

	}

}
