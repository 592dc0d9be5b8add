/*
 * Sleeps the calling thread for whole seconds, ending early on interrupt.
 */
package com.ixnebex.takepicture;

/**
 * Blocks the calling thread.
 */
public class Wait {

	public static void manySec(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
