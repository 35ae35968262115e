// Stands in for the umeng "recommend" (app exchange) service settings: an optional ad slot.
package com.umeng.xp.c;

public class a_2 {
	public final String slot;

	public a_2() {
		this(null);
	}

	public a_2(String slot) {
		this.slot = slot;
	}
}
