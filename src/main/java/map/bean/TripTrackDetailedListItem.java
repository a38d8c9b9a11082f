/*
 * Serializable track point of a trip holding GPS time, coordinates, heading text, speed and the
 * int field oil.
 */
package map.bean;

import java.io.Serializable;

/**
 * 
 *    历史轨迹中轨迹点对象
 */
public class TripTrackDetailedListItem implements Serializable
{
	public long times					; // 	GPS时间
	public double latitude				; // 	纬度
	public double longitude				; // 	经度
	public String oritention			; // 	方向
	public int speed					; // 	行驶速度
	public int oil						; // 	速度值对应的颜色
}
