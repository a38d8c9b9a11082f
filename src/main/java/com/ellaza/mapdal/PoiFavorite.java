/*
 * Holds a saved POI: a position and a display position, an id, a child count and several text
 * fields. The short constructors go through setDefault, which fills in zeros and empty strings.
 * The full constructor goes through set, which copies every value and turns null or a single space
 * into an empty string; toString lists every field.
 */
package com.ellaza.mapdal;

import android.graphics.Point;

/**
 * POI收藏
 * 
 * 
 */
public class PoiFavorite {
    public int type; // 类型，比如：航班，X号线，等

    public Point pos; // 底层数据坐标

    public Point displayPos; // 显示坐标

    public long poiId;// poi id，每一个poi信息的id，非常重要

    public int childPoiNum; // 子点的数量

    public String name; // poi名称

    public String address;// 如果poi节点带有地址信息，则这里填充对应的地址信息，否则可以为空

    public String phoneNumber;// 如果poi节点带有电话号码，则这里填充对应的号码信息，否则可以为空

    public String regionName; // POI所属的归属地名称，如北京、上海。

    public String typeName;

    /**
     * Both pos and displayPos become new Points with the given coordinates, so later changes to
     * the caller's Point do not reach this object; a null pos leaves both null. A null name
     * becomes "", and the other text fields always start as "".
     */
    private void setDefault(Point pos, String name) {
        this.type = 0;
        if (pos == null) {
            this.pos = null;
            this.displayPos = null;
        } else {
            this.pos = new Point(pos.x, pos.y);
            this.displayPos = new Point(pos.x, pos.y);
        }
        this.poiId = 0;
        this.childPoiNum = 0;
        if (name == null) {
            this.name = "";
        } else {
            this.name = name;
        }
        this.address = "";
        this.phoneNumber = "";
        this.regionName = "";
        this.typeName = "";
    }

    /**
     * Leaves both positions null, ids and counts zero, and all text empty.
     */
    public PoiFavorite() {
        setDefault(null, null);
    }

    public PoiFavorite(Point pos) {
        setDefault(pos, null);
    }

    public PoiFavorite(Point pos, String name) {
        setDefault(pos, name);
    }

    public PoiFavorite(int type, int posX, int posY, int displayPosX,
            int displayPosY, long poiId, int childPoiNum, String name,
            String address, String phoneNumber, String regionName, String typeName) {
        set(type, posX, posY, displayPosX, displayPosY, poiId, childPoiNum,
                name, address, phoneNumber, regionName, typeName);
    }

    /**
     * Always allocates both Points, even for zero coordinates, unlike setDefault.
     */
    private void set(int type, int posX, int posY, int displayPosX,
            int displayPosY, long poiId, int childPoiNum, String name,
            String address, String phoneNumber, String regionName, String typeName) {
        this.type = type;
        this.pos = new Point(posX, posY);
        this.displayPos = new Point(displayPosX, displayPosY);
        this.poiId = poiId;
        this.childPoiNum = childPoiNum;
        // Only exactly " " is cleared: " " becomes "" while "  " is kept as it is.
        if (name == null || name.equals(" ")) {
            this.name = "";
        } else {
            this.name = name;
        }
        if (address == null || address.equals(" ")) {
            this.address = "";
        } else {
            this.address = address;
        }
        if (phoneNumber == null || phoneNumber.equals(" ")) {
            this.phoneNumber = "";
        } else {
            this.phoneNumber = phoneNumber;
        }
        if (regionName == null || regionName.equals(" ")) {
            this.regionName = "";
        } else {
            this.regionName = regionName;
        }
        if (typeName == null || typeName.equals(" ")) {
            this.typeName = "";
        } else {
            this.typeName = typeName;
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PoiFavorite [");
        sb.append("type=");
        sb.append(type);
        sb.append(", pos=");
        sb.append(pos);
        sb.append(", displayPos=");
        sb.append(displayPos);
        sb.append(", poiId=");
        sb.append(poiId);
        sb.append(", childPoiNum=");
        sb.append(childPoiNum);
        sb.append(", name=");
        sb.append(name);
        sb.append(", address=");
        sb.append(address);
        sb.append(", phoneNumber=");
        sb.append(phoneNumber);
        sb.append(", regionName=");
        sb.append(regionName);
        sb.append(", typeName=");
        sb.append(typeName);
        sb.append(']');
        return sb.toString();
    }
}
