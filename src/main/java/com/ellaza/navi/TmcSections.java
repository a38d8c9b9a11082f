/*
 * Describes a route's traffic sections as parallel arrays of end positions, optional pixel values
 * and state codes. The private constructor is the only place that sets length and mode, choosing
 * the mode from which arrays are filled.
 */
package com.ellaza.navi;

import java.util.Arrays;

public class TmcSections {
	/** The length is same with states */
	public float[] ends;
	public int[] pixels;
	/** The length is same with ends */
	public int[] states;
	public int length;
	public int mode;

	private TmcSections(float[] ends, int[] pixels, int[] states) {
		super();
		this.ends = ends;
		this.pixels = pixels;
		this.states = states;
		this.length = states.length;

		// states decides first: no states gives Mode.none whatever else is passed; three states
		// with an empty pixels array give Mode.percent; three states with pixels give Mode.pixel.
		// states must be non-null, and so must pixels when states is not empty.
		if (states.length == 0)
			mode = Mode.none;
		else if (pixels.length == 0)
			mode = Mode.percent;
		else
			mode = Mode.pixel;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TmcSections [mode=");
		builder.append(mode);
		builder.append(", ends=");
		builder.append(Arrays.toString(ends));
		builder.append(", pixels=");
		builder.append(Arrays.toString(pixels));
		builder.append(", states=");
		builder.append(Arrays.toString(states));
		builder.append(", length=");
		builder.append(length);
		builder.append("]");
		return builder.toString();
	}

	public class Mode {
		public static final int none = 0;
		public static final int percent = 1;
		public static final int pixel = 2;
	}

	public class State {
		public static final int unknown = 0;
		public static final int light = 1;
		public static final int medium = 2;
		public static final int heavy = 3;
		public static final int blocked = 4;
		public static final int none = 5;
	}
}
