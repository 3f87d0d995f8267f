/*
 * Selects whether takeTask serves the oldest or the newest queued task.
 */
package com.cyrelio.applock.apppush;

public enum TaskOrder {
	FIFO, LIFO
}
