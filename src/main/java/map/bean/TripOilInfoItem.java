package map.bean;

import java.io.Serializable;

/**
 * 
 *历史轨迹中，行程油耗信息对象
 */
public class TripOilInfoItem implements Serializable
{
	/**
     * 油耗值
     */
	public int colour 					; // 	油耗
}
