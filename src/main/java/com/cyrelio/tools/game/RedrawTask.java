/*
 * Timer task scheduled by scheduleClear that empties the current selection and asks for a redraw.
 */
package com.cyrelio.tools.game;

import java.util.TimerTask;

final class RedrawTask extends TimerTask {

    RedrawTask(PatternLockView view) {
		this.view = view;
	}
	private PatternLockView view;
	
	@Override
	public final void run() {
    	view.clearSelection();
    	view.postInvalidate();
    }
}
