/*
 * Wraps a PoiFavorite together with extra attributes such as distance, prices, ratings and
 * property text. A PoiFavoriteInfo can fetch its child POIs through native code, which returns
 * further PoiFavoriteInfo objects. The Java side only reads the child count and passes the
 * identifying fields through.
 */
package com.ellaza.poiquery;

import com.ellaza.mapdal.PoiFavorite;

public class PoiFavoriteInfo {
    public PoiFavorite fav = null;
    public int distance = 0; // /< poi距中心点的距离(直线距离)，父子结构时从子poi表取值，某些情况无效
    public boolean busStation = false; // /< 公交站标志，有该采集信息则为true
    public float oilPrice = 0.0f; // /< 油价，无效时值为0.0f
    public float rateScore = 0.0f; // /< 推荐度，无效时值为0.0f
    public int rateCount = 0; // /< 推荐人数，无效时值为0
    public String orientation = ""; // /< 房产朝向信息
    public String detail = ""; // /< 房产详细信息
    public String more = ""; // /< 房产其他信息
    public String nid = ""; // /< 外部附加属性

    /**
     * The first twelve arguments build the wrapped PoiFavorite, and the remaining ones fill this
     * object's own fields.
     */
    private PoiFavoriteInfo(int type, int x, int y, int eX, int eY, long poiId, int superType, String name,
			String address, String tel, String website, String businessTime, int distance, boolean busStation,
			float oilPrice, float rateScore, int rateCount, String orientation, String detail, String more,
			String nid) {
		super();
		fav = new PoiFavorite(type, x, y, eX, eY, poiId, superType, name, address, tel, website, businessTime);
		this.distance = distance;
		this.busStation = busStation;
		this.oilPrice = oilPrice;
		this.rateScore = rateScore;
		this.rateCount = rateCount;
		// null or exactly one space becomes "", so " " gives "" while "  " with two spaces is kept
		// as it is.
		this.orientation = (orientation == null || orientation.equals(" ")) ? "" : orientation;
		this.detail = (detail == null || detail.equals(" ")) ? "" : detail;
		this.more = (more == null || more.equals(" ")) ? "" : more;
		this.nid = (nid == null || nid.equals(" ")) ? "" : nid;
	}

    public int getChildPoiNum() {
        return fav.childPoiNum;
    }

    /**
     * Returns null rather than an empty array when childPoiNum is 0 or less. Otherwise the native
     * lookup receives the parent's poiId, type and child count, and countOfPrevNodes is passed
     * through unchanged. fav must be non-null.
     */
    public PoiFavoriteInfo[] getChildPois(int[] countOfPrevNodes) {
        if (fav.childPoiNum > 0) {
            return nativeGetChildPois(fav.poiId, fav.type, fav.childPoiNum,
                    countOfPrevNodes);
        }
        return null;
    }

    private static native PoiFavoriteInfo[] nativeGetChildPois(long poiId,
            int type, int childPoiNum, int[] countOfPrevNodes);

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PoiFavoriteInfo [fav=").append(fav)
                .append(", distance=").append(distance).append(", busStation=")
                .append(busStation).append(", oilPrice=").append(oilPrice)
                .append(", rateScore=").append(rateScore)
                .append(", rateCount=").append(rateCount)
                .append(", orientation=").append(orientation)
                .append(", detail=").append(detail).append(", more=")
                .append(more).append(", nid=").append(nid).append("]");
        return builder.toString();
    }
}
