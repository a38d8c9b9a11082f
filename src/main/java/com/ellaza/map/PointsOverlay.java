package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

/**
 * 点状覆盖物层。
 * <p>
 * 创建一个点状层，设置样式和层的zLevel，然后通过{@link MapController#addOverlay(Overlay)} 添加到地图中。通过{@link #setPoint(Point, int, String)}
 * 和{@link #setPoints(Point[], String[], int[])} 设置一个或多个点。用{@link #clearPoints()} 来清除该层的所有点。 
 */
public class PointsOverlay extends Overlay {
	private static final String TAG = "[PointsOverlay]";
	
	/**
	 * 使用指定的绘制类型, 界面缩放范围和点状物所在层创建点状物。
	 * @param type 类型
	 * @param visable 是否显示
	 * @param scalemin 显示的最小缩放
	 * @param scalemax 显示的最大缩放
	 */
	public PointsOverlay(int type, boolean visable, int scalemin, int scalemax) {
		super(nativeCreate(type, visable, scalemin, scalemax, (float)Short.MIN_VALUE, (float)Short.MAX_VALUE));
		mCreated = true;
	}
	
	/**
	 * 使用指定的绘制类型, 界面缩放范围，最小显示像素，
	 * 最大显示像素和点状物所在层创建点状物。
	 * @param type 类型
	 * @param visable 是否显示
	 * @param scalemin 显示的最小缩放
	 * @param scalemax 显示的最大缩放
	 * @param minScale 显示的最小像素
	 * @param maxScale 显示的最大像素
	 */
	public PointsOverlay(int type, boolean visable, int scalemin, int scalemax,
			float minScale, float maxScale) {
		super(nativeCreate(type, visable, scalemin, scalemax, minScale, maxScale ));
		mCreated = true;
	}
	
	/**
	 * 在点状层中指定索引位置设置一个点状物。
	 * @param point 要增加或要更新的点
	 * @param index  要增加或要更新点的索引。从0开始
	 * @param imagepath 此点的图片路径
	 */
	public void setPoint(Point point, int index, String imagepath){
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetPoint(mHandle, point.x, point.y, index, imagepath);
			}
		}
	}
	
	/**
	 * 设置多个点状物，三个数组长度不一致时不做处理。
	 * @param points  要设置的点数组
	 * @param imagepaths  每个点的图片路径
	 * @param alignments  对应每个点的对齐方式
	 */
	public void setPoints(Point[] points, String[] imagepaths, int[] alignments){
		if(points.length != imagepaths.length || points.length != alignments.length)
			return;
		
		int[] x = new int[points.length];
		int[] y = new int[points.length];
		for (int i = 0; i < points.length; i++) {
			x[i] = points[i].x;
			y[i] = points[i].y;
		}
		
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetPoints(mHandle, x, y, alignments, imagepaths);
			}
		}
	}
	
	/**
	 * 清除所有点状物
	 */
	public void clearPoints(){
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeClearPoints(mHandle);
			}
		}
	}
	
	
	private native static long nativeCreate(int type, boolean visable, int scalemin, int scalemax, float minScale, float maxScale);
	private native static void nativeSetPoint(long handle, int x, int y, int index, String imagepath);
	private native static void nativeSetPoints(long handle, int[] x, int[] y, int[] alignments, String[] imagepaths);
	private native static void nativeClearPoints(long handle);
}
