/*
 * A camera entry defined by the user, which adds a name, an id and free-form user data to
 * CameraData. The public constructors build one from a Point and set id to 0; the private
 * constructor takes every field explicitly, including the id.
 */
package com.ellaza.navi;

import android.graphics.Point;

/**
 * 用户电子眼数据
 */

public class UserCameraData extends CameraData {
	/**
	 * These limits are constants only; no constructor here checks name or userData against them.
	 */
	public static final int MAX_USER_CAMERA_NAME_LENGTH = 31;
	public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;

	public String name;
	public int id;
	public String userData;

	/**
	 * 创建用户电子眼
	 * 
	 * @param location
	 *            位置
	 * @param headingAngle
	 *            角度
	 * @param sectionId
	 *            段号
	 * @param name
	 *            名称
	 */
	public UserCameraData(Point location, int headingAngle,
			short sectionId, String name) {
		// location must be non-null because its x and y are read here.
		super(location.x, location.y, headingAngle, 0, (short) 0, sectionId, 0,
				0, true);
		this.name = name;
		this.id = 0;
		this.userData = null;
	}

	public UserCameraData(Point location, int headingAngle,
			short sectionId, String name, String userData) {
		super(location.x, location.y, headingAngle, 0, (short) 0, sectionId, 0,
				0, true);
		this.name = name;
		this.id = 0;
		this.userData = userData;
	}

	private UserCameraData(int utmX, int utmY, int headingAngle,
			int cameraKind, short sectionId, short linkIndex, int limitSpeed,
			String name, int id, String userData) {
		super(utmX, utmY, headingAngle, cameraKind, sectionId, linkIndex,
				limitSpeed, 0, true);
		this.name = name;
		this.id = id;
		// An empty userData is stored as null, the same value the four-argument constructor sets;
		// userData must be non-null here.
		this.userData = userData.length() == 0 ? null : userData;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UserCameraData [name=");
		builder.append(name);
		builder.append(", id=");
		builder.append(id);
		builder.append(", userData=");
		builder.append(userData);
		builder.append(", ");
		builder.append(super.toString());
		builder.append("]");
		return builder.toString();
	}

}
