/*
 * Four distinct integer codes, 1 to 4, so each value names exactly one map view action.
 */
package map.utils;

/**
 * 
 *    一些静态变量
 */
public class Constants
{
	public static final int MAPVIEW_ZOOM           = 1 ;// 移动和放大缩小地图
	public static final int MAPVIEW_CENTER         = 2 ;// 地图中心放到gps资源站的位置
	public static final int MAPVIEW_FORBID_GESTURE = 3; // 禁止地图手势
	public static final int MAPVIEW_INIT_FINISH    = 4; // 初始化完成
}
