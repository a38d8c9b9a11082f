/*
 * Plain holder for one POI category record, with public mutable fields and a readable toString.
 */
package com.ellaza.poiquery;

public class PoiType {
	public static final int INVALID_TYPE_ID = 65535; // 无效的 POI 类别码
	public int id;
	public int level;
	public String name;
	public boolean isFinal;
	public int naviInfoId;
	public short score;

	/**
	 * Private, so no other Java class can construct one. PoiTypeManager.getObjectById is where
	 * instances come back to Java code.
	 */
	private PoiType(int id, int level, String name, boolean isFinal,
			int naviInfoId, short score) {
		super();
		this.id = id;
		this.level = level;
		this.name = name;
		this.isFinal = isFinal;
		this.naviInfoId = naviInfoId;
		this.score = score;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PoiType [id=").append(id).append(", level=")
				.append(level).append(", name=").append(name)
				.append(", isFinal=").append(isFinal).append(", naviInfoId=")
				.append(naviInfoId).append(", score=").append(score)
				.append("]");
		return builder.toString();
	}

}
