/*
 * Plain data holder for one transit line as delivered by the query engine: descriptive text
 * fields, the stations it passes and its geometry. The private constructor takes coordinates as
 * flat int arrays of interleaved x,y values and unpacks them into Point arrays, so callers only
 * ever see Point objects. Instances cannot be built outside this class; BusQuery hands them out as
 * arrays from its native result getters, and it passes the line back by id to request details. The
 * `type` field holds one of the Type constants.
 */
package com.ellaza.bus;

import android.graphics.Point;

import java.util.Arrays;

/**
 * 公交线路。
 */
public final class BusLine {

	/** 线路Id, */
	private String id;

	/** 线路名称 */
	public String name;

	/** 公交线路类型。 */
	public int type;

	/** 反向线路Id。 */
	public String oppositeLineId;

	/** 起点站名称。 */
	public String startStation;

	/** 终点站名称。 */
	public String endStation;

	/** 线路长度。 */
	public String length;

	/** 卡类型。 */
	public String card;

	/** 上车规则。 */
	public String rule;

	/** 票价信息。 */
	public String price;

	/** 首时间。 */
	public String origTimeSpan;

	/** 末时间。 */
	public String destTimeSpan;

	/** 公司信息。 */
	public String company;

	/** 班次信息。 */
	public String interval;

	/** 高峰时段班次信息。 */
	public String rushTimeInterval;

	/** 月票信息。 */
	public String monthTicket;

	/** 空调信息。 */
	public String airCoditioner;

	/** 线路经过的站点列表。 */
	public String[] stationIds;
	/**
	 * Station names are stored exactly as passed in, not copied; toString prints this array
	 * alongside stationIds.
	 */
	public String[] stationNames;

	/** 站点坐标。 */
	public Point[] stationPositions;

	/** 线路坐标点列表。 */
	public Point[] points;

	/**
	 * The id has no setter, so outside code cannot change the key that BusQuery.queryBusLineDetail
	 * sends to the native side.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Private, so no Java code outside this class can create a BusLine. Array arguments for ids
	 * and names are kept by reference. Both stationPositions and points must be non-null and of
	 * even length, because each Point is built from a pair of entries.
	 */
	private BusLine(String id, String name, int type,
			String oppositeLineId, String startStation, String endStation,
			String length, String card, String rule, String price,
			String origTimeSpan, String destTimeSpan, String company,
			String interval, String rushTimeInterval, String monthTicket,
			String airCoditioner, String[] stationIds, String[] stationNames,
			int[] stationPositions, int[] points) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.oppositeLineId = oppositeLineId;
		this.startStation = startStation;
		this.endStation = endStation;
		this.length = length;
		this.card = card;
		this.rule = rule;
		this.price = price;
		this.origTimeSpan = origTimeSpan;
		this.destTimeSpan = destTimeSpan;
		this.company = company;
		this.interval = interval;
		this.rushTimeInterval = rushTimeInterval;
		this.monthTicket = monthTicket;
		this.airCoditioner = airCoditioner;
		this.stationIds = stationIds;
		this.stationNames = stationNames;

		// Half the int count gives the number of points. For example, {10,20,30,40} yields 2
		// Points: (10,20) and (30,40). An empty array yields an empty Point array.
		this.stationPositions = new Point[stationPositions.length >> 1];
		for (int i = 0; i < stationPositions.length; i += 2) {
			// i steps by 2 over the flat array, and i >> 1 maps each x index to its pair slot
			// (index 0 to 0, 2 to 1, 4 to 2), while i + 1 supplies the matching y.
			this.stationPositions[i >> 1] = new Point(stationPositions[i],
					stationPositions[i + 1]);
		}

		// Same pair unpacking as above, applied to the line's full shape coordinates rather than
		// only its stations.
		this.points = new Point[points.length >> 1];
		for (int i = 0; i < points.length; i += 2) {
			this.points[i >> 1] = new Point(points[i], points[i + 1]);
		}
	}

	/**
	 * 公交类型定义。
	 */
	public class Type {
		/** 无此数据。 */
		public static final int none = 0;

		/** 地铁。 */
		public static final int subway = 1;

		/** 公交。 */
		public static final int bus = 2;

		/** 步行。 */
		public static final int walk = 3;
	}

	/**
	 * Lists every scalar field plus the station id and name arrays; stationPositions and points
	 * are left out, so the output does not grow with the geometry.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusLine [id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append(", type=");
		builder.append(type);
		builder.append(", oppositeLineId=");
		builder.append(oppositeLineId);
		builder.append(", startStation=");
		builder.append(startStation);
		builder.append(", endStation=");
		builder.append(endStation);
		builder.append(", length=");
		builder.append(length);
		builder.append(", card=");
		builder.append(card);
		builder.append(", rule=");
		builder.append(rule);
		builder.append(", price=");
		builder.append(price);
		builder.append(", origTimeSpan=");
		builder.append(origTimeSpan);
		builder.append(", destTimeSpan=");
		builder.append(destTimeSpan);
		builder.append(", company=");
		builder.append(company);
		builder.append(", interval=");
		builder.append(interval);
		builder.append(", rushTimeInterval=");
		builder.append(rushTimeInterval);
		builder.append(", monthTicket=");
		builder.append(monthTicket);
		builder.append(", airCoditioner=");
		builder.append(airCoditioner);
		builder.append(", stationIds=");
		builder.append(Arrays.toString(stationIds));
		builder.append(", stationNames=");
		builder.append(Arrays.toString(stationNames));
		builder.append("]");
		return builder.toString();
	}

}
