/*
 * Ends the view's rotation animator if one exists, then has the view refresh its contents.
 */
package com.welrovan.os14.widget;

class WeatherResetTask implements Runnable {
    final SamsungWeatherClockView view;

    WeatherResetTask(SamsungWeatherClockView view) {
        this.view = view;
    }


    @Override
	public void run() {
		if (view.rotateAnimator != null) {
			view.rotateAnimator.end();
		}
		view.refreshViews();
	}
}
