/*
 * Holds one traffic report entry: a type code plus road name, status and direction text. The
 * constructor is private, so no other Java class can create one, while the fields stay public and
 * mutable.
 */
package com.ellaza.navi;

public class TmcReportItem {
	public int type;
	public String roadName;
	public String roadStatus;
	public String roadDirection;

	private TmcReportItem(int type, String roadName, String roadStatus,
			String roadDirection) {
		super();
		this.type = type;
		this.roadName = roadName;
		this.roadStatus = roadStatus;
		this.roadDirection = roadDirection;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TmcReportItem [type=");
		builder.append(type);
		builder.append(", roadName=");
		builder.append(roadName);
		builder.append(", roadStatus=");
		builder.append(roadStatus);
		builder.append(", roadDirection=");
		builder.append(roadDirection);
		builder.append("]");
		return builder.toString();
	}

}
