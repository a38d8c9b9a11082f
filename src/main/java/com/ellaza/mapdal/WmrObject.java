/*
 * Wraps one node of a native administrative-region hierarchy, addressed only by an int id. Every
 * query first checks that the id is not INVALID_ID, then forwards the id to a static native call.
 * Otherwise it returns INVALID_ID, 0 or null without touching native code. Sibling, child and
 * parent lookups return ids rather than objects, so reading another node's fields means building a
 * new WmrObject from that id. The public fields are written all at once through set, or through
 * nativeCreate from the public constructor.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

public class WmrObject {

	public static final int INVALID_ID = -1;

	private static final String TAG = "[WmrObject]";

	/**
	 * Starts as INVALID_ID and keeps that value when the public constructor is given -1, which
	 * sends every query below to its fallback branch.
	 */
	private int mWmrObjId = INVALID_ID;

	public short level;
	public boolean specialAdmin;
	public Rect area;
	public Point pos;
	public String chsName;
	public String adminCode;
	public boolean isVirtualObj;

	/**
	 * 该构造函数提供给C++使用。
	 */
	private WmrObject(int mWmrObjId, short level, boolean specialAdmin,
			int minX, int minY, int maxX, int maxY, int posX, int posY,
			String chsName, String adminCode, boolean isVirtualObj) {
		set(mWmrObjId, level, specialAdmin, minX, minY, maxX, maxY, posX, posY,
				chsName, adminCode, isVirtualObj);
	}

	/**
	 * Replaces every field in one pass, building area as Rect(left=minX, top=minY, right=maxX,
	 * bottom=maxY) and pos as a new Point from posX and posY.
	 */
	private void set(int mWmrObjId, short level, boolean specialAdmin,
			int minX, int minY, int maxX, int maxY, int posX, int posY,
			String chsName, String adminCode, boolean isVirtualObj) {
		this.mWmrObjId = mWmrObjId;
		this.level = level;
		this.specialAdmin = specialAdmin;
		this.area = new Rect(minX, minY, maxX, maxY);
		this.pos = new Point(posX, posY);
		this.chsName = chsName;
		this.adminCode = adminCode;
		this.isVirtualObj = isVirtualObj;
	}

	/**
	 * Only a valid id is stored and handed to nativeCreate together with this object, and
	 * nativeCreate's boolean result is discarded. With INVALID_ID no native call is made, and the
	 * public fields keep their Java defaults (0, false, null).
	 */
	public WmrObject(int wmrObjId) {
		if (INVALID_ID != wmrObjId) {
			mWmrObjId = wmrObjId;
			nativeCreate(mWmrObjId, this);
		}
	}
	
	public int getId() {
		return mWmrObjId;
	}

	/**
	 * Returns only the sibling's id; to read that sibling's fields, wrap the id in new
	 * WmrObject(id).
	 */
	public int getNextSiblingId() {
		return (INVALID_ID != mWmrObjId) ? nativeGetNextSibling(mWmrObjId) : INVALID_ID;
	}

	public int getFirstChildId() {
		return (INVALID_ID != mWmrObjId) ? nativeGetFirstChild(mWmrObjId) : INVALID_ID;
	}
	
	public int getFirstChildIdWithVirtualNode(boolean hasVirtualNode) {
		return (INVALID_ID != mWmrObjId) ? nativeGetFirstChildWithVirtualNode(mWmrObjId, hasVirtualNode) : INVALID_ID;
	}

	public int getParentId() {
		return (INVALID_ID != mWmrObjId) ? nativeGetParent(mWmrObjId) : INVALID_ID;
	}
	
	/**
	 * Returns the code as an int from native code, separate from the String field adminCode; the
	 * result is -1 when this object has no valid id.
	 */
	public int getAdminCode() {
		return (INVALID_ID != mWmrObjId) ? nativeGetAdminCodeByWmrId(mWmrObjId) : INVALID_ID;
	}
	
	public int getChildIdByName(String chsName) {
		int id = (INVALID_ID != mWmrObjId) ? nativeFindChild(mWmrObjId, chsName) : INVALID_ID;
		return id;
	}
	
	/**
	 * Falls back to 0 rather than INVALID_ID, since the result is a count.
	 */
	public int getChildrenNumber() {
		return (INVALID_ID != mWmrObjId) ? nativeGetChildrenNumber(mWmrObjId) : 0;
	}
	
	public int getChildrenNumberWithVirtualNode(boolean hasVirtualNode) {
		return (INVALID_ID != mWmrObjId) ? nativeGetChildrenNumberWithVirtualNode(mWmrObjId, hasVirtualNode) : 0;
	}

	public AdminBorder getAdminBorder() {
		return (INVALID_ID != mWmrObjId) ? nativeGetBorderById(mWmrObjId) : null;
	}
	
	/**
	 * The level argument is passed to the native parameter named excludeFlag.
	 */
	public String getRegionName(int level) {
		return (INVALID_ID != mWmrObjId) ? nativeGetRegionNameById(mWmrObjId, level) : null;
	}
	
	/**
	 * Same as getChildrenWithVirtualNode(true); the id check is repeated inside that call.
	 */
	public WmrObject[] getChildren() {
		return (INVALID_ID != mWmrObjId) ? getChildrenWithVirtualNode(true) : null;
	}
	
	public WmrObject[] getChildrenWithVirtualNode(boolean hasVirtualNode) {
		return (INVALID_ID != mWmrObjId) ? nativeGetChildrenWithVirtualNode(mWmrObjId, hasVirtualNode) : null;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WmrObject [");
		builder.append("mWmrObjId=").append(mWmrObjId).append(", ");
		builder.append("level=").append(level).append(", ");
		builder.append("specialAdmin=").append(specialAdmin).append(", ");
		builder.append("area=").append(area).append(", ");
		builder.append("pos=").append(pos).append(", ");
		builder.append("chsName=").append(chsName).append(", ");
		builder.append("adminCode=").append(adminCode).append(", ");
		builder.append("isVirtualObj=").append(isVirtualObj);
		builder.append("]");
		return builder.toString();
	}

	private native static boolean nativeCreate(int id, WmrObject thiz);

	private native static int nativeGetNextSibling(int id);

	private native static int nativeGetFirstChild(int id);

	private native static int nativeGetParent(int id);
	
	private native static AdminBorder nativeGetBorderById(int wmrId);
	
	private native static int nativeGetChildrenNumber(int wmrId);
	
	private native static int nativeFindChild(int wmrId, String adminName);
	
	private native static String nativeGetRegionNameById(int wmrId, int excludeFlag);
	
	private native static WmrObject[] nativeGetChildrenWithVirtualNode(int wmrId, boolean hasVirtualNode);	
	
	private native static int nativeGetChildrenNumberWithVirtualNode(int wmrId, boolean hasVirtualNode);
	
	private native static int nativeGetFirstChildWithVirtualNode(int wmrId, boolean hasVirtualNode);	
	
	private native static int nativeGetAdminCodeByWmrId(int wmrId);
}
