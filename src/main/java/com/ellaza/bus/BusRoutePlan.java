package com.ellaza.bus;

import android.graphics.Point;

/**
 * 公交路线规划参数。
 */
public final class BusRoutePlan {
	/** 起点。 */
	public Point startPoint;

	/** 终点。 */
	public Point endPoint;

	/** 班次。 */
	public int shift;

	/** 选项。 */
	public int userOption;

	/** 默认构造函数。 */
	public BusRoutePlan() {
	}

	/**
	 * 构造函数。
	 * 
	 * @param startPoint
	 *            起点。
	 * @param endPoint
	 *            终点。
	 * @param shift
	 *            班次。
	 * @param userOption
	 *            用户选择。
	 */
	public BusRoutePlan(Point startPoint, Point endPoint, int shift,
			int userOption) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.shift = shift;
		this.userOption = userOption;
	}

	/**
	 * 构造函数。
	 * 
	 * @param startX
	 *            起点X坐标。
	 * @param startY
	 *            起点Y坐标。
	 * @param endX
	 *            终点X坐标。
	 * @param endY
	 *            终点Y坐标。
	 * @param shift
	 *            班次。
	 * @param userOption
	 *            用户选择。
	 */
	private BusRoutePlan(int startX, int startY, int endX, int endY,
			int shift, int userOption) {
		this.startPoint = new Point(startX, startY);
		this.endPoint = new Point(endX, endY);
		this.shift = shift;
		this.userOption = userOption;
	}

	/**
	 * 班次定义。
	 */
	public class LineShift {
		/** 白天。 */
		public static final int day = 0;

		/** 夜间。 */
		public static final int night = 1;

		/** 白天和夜间。 */
		public static final int mix = 2;
	}

	/**
	 * 选项定义。
	 */
	public class Option {
		/** 最少步行。 */
		public static final int lessWalking = 0;

		/** 最少换乘。 */
		public static final int lessTransfer = 1;

		/** 最快捷。 */
		public static final int fastest = 2;

		/** 不乘地铁。 */
		public static final int avoidSubway = 3;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusRoutePlan [startPoint=");
		builder.append(startPoint);
		builder.append(", endPoint=");
		builder.append(endPoint);
		builder.append(", shift=");
		builder.append(shift);
		builder.append(", userOption=");
		builder.append(userOption);
		builder.append("]");
		return builder.toString();
	}

}
