/*
 * Int codes for camera and road-warning kinds in three bands. Codes 0–14 are basic cameras and
 * 100–147 are traffic-sign warnings. Codes 51–53 are service area, toll and tunnel. The sign block
 * starts at trfcSign (100). The numbers between bands are unused here, so code that lists types
 * must not assume they are contiguous.
 */
package com.ellaza.navi;

public class CameraType {
	
	/**
	 * Zero is reserved for no type.
	 */
	public static final int none = 0;// 无类型
	
	public static final int speed = 1;

	public static final int light = 2;

	public static final int roadCondition = 3;

	public static final int radar = 4;

	public static final int onewayStreet = 5;// 单行道

	public static final int bicycle = 6;

	public static final int highSpeed = 7;

	public static final int bus = 8;

	public static final int turnForbidden = 9;

	public static final int mobile = 10;

	public static final int redLight = 11;// 红灯

	public static final int monitor = 12;// 移动监控

	/**
	 * Codes 13 and 14 mark the start and end of a segment speed check and come as a pair.
	 */
	public static final int areaSpeedBegin = 13;// 区间测速开始

	public static final int areaSpeedEnd = 14;// 区间测速结束

	// ////////////////////////////////////////////////////////////////////////////////

	public static final int trfcSign = 100;// 交通标志

	/**
	 * First individual sign after trfcSign (100); signs run without gaps up to 147.
	 */
	public static final int sharpLeftCurve = 101;// 急左弯

	public static final int sharpRightCurve = 102;// 急右弯

	public static final int reverseCurve = 103;// 反向弯道

	public static final int windingRoad = 104;// 连续弯道

	public static final int steepAscent = 105;// 陡坡

	public static final int steepDecent = 106;// 陡坡

	public static final int roadNarrowsFromBothSides = 107;// 两侧变窄

	public static final int roadNarrowsFromTheRight = 108;// 右侧变窄

	public static final int roadNarrowsFromTheLeft = 109;// 左侧路窄

	public static final int narrowBridge = 110;// 窄桥

	public static final int twowayTraffic = 111;// 双向交通

	public static final int childrenCrossing = 112;// 儿童

	public static final int cattleCrossing = 113;// 牲畜

	public static final int fallingRocksOnTheLeft = 114;// 左侧落石

	public static final int fallingRocksOnTheRight = 115;// 右侧落石

	public static final int crosswinds = 116;// 侧风

	public static final int slipperyRoad = 117;// 易滑

	public static final int hillsOnTheLeft = 118;// 左山坡

	public static final int hillsOnTheRight = 119;// 右山坡

	public static final int embankmentOnTheRight = 120;// 右堤坝

	public static final int embankmentOnTheLeft = 121;// 左堤坝

	public static final int village = 122;// 村庄

	public static final int humpbackBridge = 123;// 驼背桥

	public static final int unevenRoadSurface = 124;// 路面不平

	public static final int roadFloods = 125;// 路面有积水

	public static final int guardedRailroadCrossing = 126;// 有人看管铁路道口

	public static final int unguardedRailroadCrossing = 127;// 无人看管铁路道口

	public static final int highAccidentArea = 128;// 事故高发区

	public static final int passLeftOrRightOfObstacle = 129;// 左右绕行

	public static final int passLeftOfObstacle = 130;// 前方靠左

	public static final int passRightOfObstacle = 131;// 前方靠右

	public static final int dangerAhead = 132;// 注意危险

	public static final int noOvertaking = 133;// 禁止超车

	public static final int overtakingAllowed = 134;// 允许超车

	public static final int audibleWarning = 135;// 鸣笛

	public static final int continuousDecent = 136;// 连续下坡

	public static final int textWarning = 137;// 注意行人

	public static final int confluenceFromLeft = 138;// 左侧汇入

	public static final int confluenceFromRight = 139;// 右侧汇入

	public static final int stopToGiveWay = 140;// 停车让行

	public static final int joinToGiveWay = 141;// 合流让行

	public static final int decelerationToGiveWay = 142;// 减速让行

	public static final int tunnelToLight = 143;// 隧道开灯

	public static final int tideRoad = 144;// 潮汐车道，对向车道行车方向可变

	public static final int convexRoad = 145;// 凸路面,车辆减速

	public static final int hollowRoad = 146;// 中心下凹的路面，车辆经过此处时会车身触底，谨慎通行

	public static final int reverseCurveRight = 147;// 先左后右反向弯道

	/**
	 * One past the last sign code, 147. CameraSystem.setFilter uses it as the largest filter array
	 * length it forwards, so an array indexed by type code holds 0–147.
	 */
	public static final int max = 148;// cameraTypeMax

	// ////////////////////////////////////////////////////////////////////////////////

	public static final int serviceArea = 51;

	public static final int toll = 52;

	public static final int tunnel = 53;

	/**
	 * Separate from max: it is 50, below the 51–53 band, and CameraSystem does not read it.
	 */
	public static final int cameraMax = 50;
}
