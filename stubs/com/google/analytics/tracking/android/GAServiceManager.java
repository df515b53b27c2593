/*
 * Stand-in for Google Analytics v3's GAServiceManager, which no registry serves: hits are only
 * logged, so there is nothing to dispatch and the period is ignored.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}
}
