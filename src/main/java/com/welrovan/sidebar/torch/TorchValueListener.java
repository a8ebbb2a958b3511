/*
 * Holds the activity; HorizontalScrollView casts its listener to this type to reach it.
 */
package com.welrovan.sidebar.torch;

class TorchValueListener implements HorizontalScrollView.OnValueChangeListener {
	final TorchActivity activity;

	TorchValueListener(TorchActivity activity) {
		this.activity = activity;
	}
}
