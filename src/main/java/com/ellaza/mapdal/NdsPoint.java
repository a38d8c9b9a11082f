package com.ellaza.mapdal;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 底层数据相关点, 点的坐标定义为两个整数.
 * 
 */
public class NdsPoint implements Parcelable {
	/**
	 * 通过提供Parcelable.Creator对象，应用程序可以创建自己的
	 * Parcelable对象，或者通过新的方法对对象{@link Parcel}创建一个数组。序列化过程中，进程间传递的对象（类或数组）属
	 * 性被写进Parcel{@link Parcel}中，然后new一个Parcel{@link Parcel}对象把数据传给
	 * 远程进程，接着，Parcel中的对象（类或数组）被重新构造出来。
	 * 
	 */
	public static final Parcelable.Creator<NdsPoint> CREATOR = 
		new Parcelable.Creator<NdsPoint>() {
		//从Parcel中读取对象属性，重新构造出对象
        @Override
        public NdsPoint createFromParcel(Parcel in) {
        	NdsPoint point = new NdsPoint();
        	point.readFromParcel(in);
            return point;
        }
        
        @Override
        public NdsPoint[] newArray(int size) {
            return new NdsPoint[size];
        }
    	
    };

    /**
	 * x坐标.
	 */
	public int x;
	/**
	 * y坐标.
	 */
	public int y;
	
	/**
	 * 构造方法.
	 * <br/>
	 * 创建点对象.
	 */
	public NdsPoint() {}
	/**
	 * 构造方法.构造方法，创建点对象
	 * <br/>
	 * 创建点对象,并且给点的坐标赋值.
	 * 
	 * @param x x坐标
	 * @param y y坐标 
	 */
	public NdsPoint(int x, int y) {
		this.x = x;
		this.y = y;
	} 
	/**
	 * 构造方法.E5坐标点
	 * <br/>
	 * 创建对象并给点的坐标赋值.
	 * 
	 * @param point 地图上的点
	 */
	public NdsPoint(NdsPoint point) {
		this.x = point.x;
		this.y = point.y;
	}
	
	/**
	 * 构造方法.视图上的显示点点
	 * <br/>
	 * 创建对象并给点的坐标赋值(视图上的点，一般为屏幕上的像素点).
	 * 
	 * @param point 视图上的显示点点
	 */
	public NdsPoint(Point point) {
		nativeFromPoint(this, point.x, point.y);
	}
	
	/**
	 * 构造方法.
	 * <br/>
	 * 
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 */
	public NdsPoint(double x, double y) {
		nativeFromDouble(this, x, y);
	}
	
	/**
	 * 构造方法.
	 * 
	 * 	pointD 地理上的显示点点
	 */
	public NdsPoint (PointD pointD) {
		nativeFromDouble(this, pointD.x, pointD.y);
	}
	
	public Point toPoint() {
		return nativeToPoint(x, y);
	}
	
	public PointD toPointD() {
		return nativeToDouble(x, y);
	}
	
	/**
	 * 设置点的坐标.
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 */
	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public void set(double x, double y) {
        nativeFromDouble(this, x, y);
    }
	
	/**
	 * 设置点的坐标.
	 * 
	 * @param point 点对象
	 */
	public void set(NdsPoint point) {
		this.x = point.x;
		this.y = point.y;
	}
	
	/**
	 * 比较两个点的坐标大小.
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 * @return  <br/><code>true</code>：相等<br/><code>false</code>：不相等
	 */
	public final boolean equals(int x, int y) {
		return this.x == x && this.y == y;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		NdsPoint point = (NdsPoint) o;

		if (x != point.x) return false;
		if (y != point.y) return false;

		return true;
	}
	
	@Override
	public int hashCode() {
		return x*31+y;
	}
	

	@Override
	public String toString() {
		return "NdsPoint(" + x + ", " + y + ")";
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeInt(this.x);
    	dest.writeInt(this.y);
    }
	
   /*
    * 从Parcel中重构对象属性
    */
	public void readFromParcel(Parcel in) {
		this.x = in.readInt();
		this.y = in.readInt();
	}
	
	private static native void nativeFromPoint(NdsPoint objNdsPoint,
			int x, int y);
	
	private static native void nativeFromDouble(NdsPoint objNdsPoint,
			double x, double y);
	
	private static native Point nativeToPoint(int x, int y);
	
	private static native PointD nativeToDouble(int x, int y);

}
