package map.bean;

import java.io.Serializable;

/**
 * 行程（速度、油耗、轨迹点）详细信息对象
 */
public class TripInfo implements Serializable
{
	/**
     * 行程详细
     */
    public TripTrackDetailedListItem[] trackDetailedList;
    /**
     * 行程速度详细
     */
    public TripSpeedInfoListItem[] speedinfoList;
    /**
     * 行程油耗详细
     */
    public TripOilInfoItem[] oilinfoList;    
}
