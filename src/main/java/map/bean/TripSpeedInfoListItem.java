/*
 * Serializable record of one speed band in a trip: its range label, display colour, distance in
 * kilometres and seconds spent in it.
 */
package map.bean;

import java.io.Serializable;

/**
 * 历史轨迹中，行程速度信息对象
 */
public class TripSpeedInfoListItem implements Serializable
{
	public double mileage                  ;    //   该速度区间行驶里程，单位：公里

	/**
	 * 速度区间 例如0-20
	 */
	public String speed_range              ;    //  速度区间
	
    /**
     * 颜色
     */
	public int colour					; // 	速度区间对应的颜色，十六进制
	
	/**
	 * 该速度区间，行驶时间，单位：秒
	 */
	public int sum_time                ;    //   该速度区间，行驶时间，单位：秒
	
}
