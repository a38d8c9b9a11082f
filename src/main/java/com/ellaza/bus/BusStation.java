/*
 * One stop returned by BusQuery station queries, with its type code, name, the lines serving it
 * and a single position. The id is private with a getter only, and the constructor builds the
 * Point from separate x and y ints.
 */
package com.ellaza.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交站点。
 */
public final class BusStation {
	/** 站点ID。 */
	private String id;

	/**
	 * 公交站点类型。
	 */
	public class Type {
		/** 未知。 */
		public static final int unknow = 0;

		/** 地铁。 */
		public static final int subway = 1;

		/** 公交。 */
		public static final int bus = 2;
	}

	/** 站点类型。 */
	public int type;

	/** 站点名称。 */
	public String name;

	/** 中转线路。 */
	public BusLine[] lines;

	/** 站点坐标 */
	public Point pos;

	/**
	 * Read-only outside this class.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Private, so no Java code outside this class creates it. The lines array is kept by
	 * reference, and x and y become a new Point.
	 */
	private BusStation(int type, String id, String name, BusLine[] lines, int x,
			int y) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.lines = lines;
		this.pos = new Point(x, y);
	}

	/**
	 * The nested BusLine entries print in full through their own toString.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusStation [id=");
		builder.append(id);
		builder.append(", type=");
		builder.append(type);
		builder.append(", name=");
		builder.append(name);
		builder.append(", lines=");
		builder.append(Arrays.toString(lines));
		builder.append(", pos=");
		builder.append(pos);
		builder.append("]");
		return builder.toString();
	}

}
