package com.bravivia.clockMONOOFONT.MONOOFONT;

/**
 * The small widget's keep-alive alarm, kept by watch_small.SetAlarmNoKill.
 */
public class NoTaskKill_small extends NoTaskKill {

	/**
	 * Same start and cancel as the large widget, on watch_small's service.
	 */
	public NoTaskKill_small() {
		super(watch_small.SetAlarmNoKill.class);
	}
}
