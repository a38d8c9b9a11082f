/*
 * Snapshot of one navigation update: car position, heading, speed, road names, route progress and
 * the next turn. The constructor is private, so ordinary Java callers cannot build instances;
 * toString prints every field for logging.
 */
package com.ellaza.navi;

import android.graphics.Point;

public final class NaviSessionData {

	/** SessionData.signinfo 标记宏。 */
	public class SignInfo {
		/** 无特殊标志。 */
		public static final int None = 0;
		/** 出现下一个高速行驶信息可用。 */
		public static final int IC = 0x01;
		/** 出现下一个路口转向信息可用。 */
		public static final int Direction = 0x02;
	}

	/** 车点位置。 */
	public Point carPos;

	/** 车头方向。(相对正北方向的逆时针角度) */
	public short carOri;

	/** 车速（公里/小时） */
	public float speed;

	/** 道路限速。 */
	public int speedLimit;

	/** 车辆所处位置的道路名。 */
	public String roadName;

	/** 是否正在设置车点。 */
	public boolean drifting;

	/** 当前位置是否为预测值。 */
	public boolean gpsPredicting;

	/** 全路线长度（以米为单位），可用于绘制路程进度条。 */
	public int routeLength;

	/** 已行驶路程（以米为单位），可用于绘制路程进度条。 */
	public int travelledDistance;

	/** 当前转向图标（用于渲染专家图标）。 */
	public int turnIcon;

	/** 当前转向进度（以百分比进度为单位）。 */
	public int turnIconProgress;

	/** 前方转向图标距离。 */
	public int turnIconDistance;

	/** 建议地图比例尺。 */
	public int suggestedMapScale;

	/** 是否有前方路口。 */
	public boolean hasTurn;

	/** 当前转向路段长度（以米为单位）。 */
	public int curManeuverLength;

	/** 车辆至前方路口的距离（以米为单位），是一个转向距离进度条会用到的项目。 */
	public int distanceToTurn;

	/** 下一转向点转向名。 */
	public String nextRoadName;

	/** 下一个转向点的距离。 */
	public String turnDistanceStr;

	/**
	 * 电子眼和转向点标记状态，现有取值有：<br>
	 * <ul>
	 * <li>{@link SignInfo#None None}
	 * <li>{@link SignInfo#IC IC}
	 * <li>{@link SignInfo#Direction Direction}
	 * </ul>
	 */
	public int signInfo;

	/**
	 * Parameter names differ from fields: predicting fills gpsPredicting, length routeLength,
	 * travelLength travelledDistance, bHasTurnInfo hasTurn, nextTurnDist turnDistanceStr and
	 * nextTurnType signInfo.
	 */
	private NaviSessionData(int posX, int posY, short carOri, float speed,
			int speedLimit, String roadName, boolean drifting,
			boolean predicting, int length, int travelLength, int turnIcon,
			int turnIconProgress, int turnIconDistance, int suggestedMapScale,
			boolean bHasTurnInfo, int curManeuverLength, int distanceToTurn,
			String nextRoadName, String nextTurnDist, int nextTurnType) {
		// A fresh Point is built from the two coordinates, so carPos is never null after
		// construction.
		this.carPos = new Point(posX, posY);
		this.carOri = carOri;
		this.speed = speed;
		this.speedLimit = speedLimit;
		this.roadName = roadName;
		this.drifting = drifting;
		this.gpsPredicting = predicting;
		// With routeLength 10000 and travelledDistance 2500 a progress bar shows 25%; a
		// routeLength of 0 needs a guard before dividing.
		this.routeLength = length;
		this.travelledDistance = travelLength;
		this.turnIcon = turnIcon;
		this.turnIconProgress = turnIconProgress;
		this.turnIconDistance = turnIconDistance;
		this.suggestedMapScale = suggestedMapScale;
		this.hasTurn = bHasTurnInfo;
		this.curManeuverLength = curManeuverLength;
		this.distanceToTurn = distanceToTurn;
		this.nextRoadName = nextRoadName;
		this.turnDistanceStr = nextTurnDist;
		// SignInfo values are separate bits, so test with (signInfo & SignInfo.IC) != 0; a value
		// of 3 carries both IC and Direction.
		this.signInfo = nextTurnType;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NaviSessionData [carPos=").append(this.carPos)
				.append(", carOri=").append(this.carOri).append(", speed=")
				.append(this.speed).append(", speedLimit=")
				.append(this.speedLimit).append(", roadName=")
				.append(this.roadName).append(", drifting=")
				.append(this.drifting).append(", gpsPredicting=")
				.append(this.gpsPredicting).append(", routeLength=")
				.append(this.routeLength).append(", travelledDistance=")
				.append(this.travelledDistance).append(", turnIcon=")
				.append(this.turnIcon).append(", turnIconProgress=")
				.append(this.turnIconProgress).append(", turnIconDistance=")
				.append(this.turnIconDistance).append(", suggestedMapScale=")
				.append(this.suggestedMapScale).append(", hasTurn=")
				.append(this.hasTurn).append(", curManeuverLength=")
				.append(this.curManeuverLength).append(", distanceToTurn=")
				.append(this.distanceToTurn).append(", nextRoadName=")
				.append(this.nextRoadName).append(", turnDistanceStr=")
				.append(this.turnDistanceStr).append(", signInfo=")
				.append(this.signInfo).append("]");
		return builder.toString();
	}

}
