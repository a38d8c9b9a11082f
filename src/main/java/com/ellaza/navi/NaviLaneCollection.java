package com.ellaza.navi;

/**
 * 导航车道信息。
 * 
 */
public class NaviLaneCollection {
	/** 车道方向。详细定义见 {@link NaviLaneCollection.Lane} 中的 {@code direction} 属性。 */
	public class Direction {
		public final static int none = 0x00; // 非导航时，无路口且未找到车道。此情况下其它字段无意义
		public final static int straight = 0x01;
		public final static int right = 0x02;
		public final static int uTurn = 0x04;
		public final static int left = 0x08;
	}
	
	/** 车道类型。详细定义见 {@link NaviLaneCollection.Lane} 中的 {@code type} 属性。 */
	public class LaneType {
		public final static int normal = 0x00;
		public final static int leftAdditional = 0x01;
		public final static int rightAdditional = 0x02;
	}

	/**
	 * 导航车道。
	 * 
	 * @see LaneType
	 * @see Direction
	 */
	public class Lane {
		/** 车道类型 */
		public int type;
		/** 车道方向 */
		public int direction;
		/** 是否应进入此车道 */
		public boolean shouldEnter;

		protected Lane(int _type, int _direction, boolean _shouldEnter) {
			type = _type;
			direction = _direction;
			shouldEnter = _shouldEnter;
		}
	}

	/** 所有车道信息。车道包括正常车道、辅道两类。 */
	public Lane[] lanes;
	/**
	 * 左侧辅道数。有左侧辅道时，{@link LaneType#leftAdditional} 类型的 {@link Lane}
	 * 数目与 {@code leftAdditionLaneNumber} 相等。
	 */
	public int leftAdditionLaneNumber;
	/**
	 * 右侧辅道数。有右侧辅道时，{@link LaneType#rightAdditional} 类型的 {@link Lane}
	 * 数目与 {@code rightAdditionLaneNumber} 相等。
	 */
	public int rightAdditionLaneNumber;
	/**
	 * 行车方向。
	 */
	public int trafficDirection;
	/** 至下一个路口处的距离（米）。在无路口的情况下可能返回一个没有意义的数值。 */
	public int distanceToJunction;
	/**
	 * 是否正处在有效范围内（即：正处在路口转向区域内）。若此值为 {@code false} ，则可能是当前车道尚未开始转向（比如在直行
	 * 1000 米后才转）或当前位置在转向范围之外。车道渲染在此情况下通常会隐藏车道以减少混淆。
	 */
	public boolean isAtManeuver;

	protected NaviLaneCollection(int[] laneTypes, int[] laneDirections,
			boolean[] entrances, int leftAdditionLaneNumber,
			int rightAdditionLaneNumber, int trafficDirection,
			int distanceToJunction, boolean isAtManeuver) {
		lanes = new Lane[laneTypes.length];
		for (int i = 0; i < laneTypes.length; i++) {
			lanes[i] = new Lane(laneTypes[i], laneDirections[i], entrances[i]);
		}
		this.leftAdditionLaneNumber = leftAdditionLaneNumber;
		this.rightAdditionLaneNumber = rightAdditionLaneNumber;
		this.trafficDirection = trafficDirection;
		this.distanceToJunction = distanceToJunction;
		this.isAtManeuver = isAtManeuver;
	}

}
