package com.tormeria.whozcallinggdirectory.service;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class DragTouchListener implements View.OnTouchListener {
	private WindowManager.LayoutParams layoutParams;
	private int startParamX;
	private int startParamY;
	private float startRawX;
	private float startRawY;
	final LocationService locationService;

	DragTouchListener(LocationService service, WindowManager.LayoutParams params) {
		this.locationService = service;
		this.layoutParams = params;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			long now = System.currentTimeMillis();
			// a second tap within 300 ms closes the popup
			if (now - locationService.timestamp <= 300L) {
				locationService.removePopup();
			}

			locationService.timestamp = now;
			startParamX = layoutParams.x;
			startParamY = layoutParams.y;
			startRawX = event.getRawX();
			startRawY = event.getRawY();
		}

			break;
		case MotionEvent.ACTION_MOVE: {
			layoutParams.x = startParamX + (int) (event.getRawX() - startRawX);
			layoutParams.y = startParamY + (int) (event.getRawY() - startRawY);
			locationService.windowManager.updateViewLayout(
					locationService.popupView, this.layoutParams);
			return false;
		}
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return false;
	}
}
