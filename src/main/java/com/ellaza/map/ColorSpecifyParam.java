/*
 * Carries per-segment color indices into an int color palette, plus a merge mode from
 * ColorMergeMode. The arrays are stored by reference, not copied. ColorfulPolylineOverlay reads
 * these package-private fields directly.
 */
package com.ellaza.map;

import java.util.Arrays;

public class ColorSpecifyParam {
	
	public ColorSpecifyParam(byte[] byteArray, int[] intArray, int mergeMode) {
		super();
		this.segColorIndices = byteArray;
		this.pallette = intArray;
		this.mergeMode = mergeMode;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ColorSpecifyParam [segColorIndices=");
		// Arrays.toString prints null for a null array, so toString works on any contents.
		builder.append(Arrays.toString(segColorIndices));
		builder.append(", pallette=");
		builder.append(Arrays.toString(pallette));
		builder.append(", mergeMode=");
		builder.append(mergeMode);
		builder.append("]");
		return builder.toString();
	}

	public class ColorMergeMode {
		public static final int noMerge = 0;
		public static final int byRGBA = 1;
		public static final int byIndex = 2;
	}
	
	/**
	 * Each byte selects an entry of pallette for one segment.
	 */
	byte[] segColorIndices; //segment color indices index to pallette
	int[] pallette; //segment color pallette for segment color array
	int mergeMode; //one of ColorMergeMode
}
