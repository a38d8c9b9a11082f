/*
 * Holds a mutable 2-D point with double coordinates that can be built from another PointD, a
 * PointF or an integer Point. It travels through Android Parcels as two doubles, written and read
 * in x, y order.
 */
package com.ellaza.mapdal;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 使用double类型的坐标点
 */
public class PointD implements Parcelable {
	/**
	 * Creates an empty point and lets readFromParcel fill it, so the field order always matches
	 * writeToParcel.
	 */
	public static final Parcelable.Creator<PointD> CREATOR = new Parcelable.Creator<PointD>() {
		public PointD createFromParcel(Parcel in) {
			PointD v = new PointD();
			v.readFromParcel(in);
			return v;
		}

		public PointD[] newArray(int size) {
			return new PointD[size];
		}
	};
	public double x; /* 坐标X值 */
	public double y; /* 坐标Y值 */
	
	public PointD(){}
	
	public PointD(double x,double y){
		this.x = x;
		this.y = y;
	}
	
	public PointD(PointD p) {
		this.x = p.x;
		this.y = p.y;
	}

	public PointD(PointF p) {
		this.x = p.x;
		this.y = p.y;
	}

	public PointD(Point p) {
		this.x = p.x;
		this.y = p.y;
	}
	
	public final void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public final void set(PointD src) {
		this.x = src.x;
		this.y = src.y;
	}

	public final void negate() {
		this.x = -this.x;
		this.y = -this.y;
	}

	public final void offset(double dx, double dy) {
		this.x += dx;
		this.y += dy;
	}

	/**
	 * Uses ==, so unlike equals(Object) it treats 0.0 and -0.0 as equal and never matches NaN.
	 */
	public final boolean equals(double x, double y) {
		return this.x == x && this.y == y;
	}
	
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PointD PointD = (PointD) o;

		// Double.compare tells -0.0 apart from 0.0 and matches NaN to NaN, which == does not.
		if (Double.compare(PointD.x, x) != 0)
			return false;
		if (Double.compare(PointD.y, y) != 0)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		long temp;
		// Both 0.0 and -0.0 compare equal to +0.0 here and hash to 0, so points that equals treats
		// as equal still share a hash.
		temp = x != +0.0d ? Double.doubleToLongBits(x) : 0L;
		long result = temp * 31L;
		temp = y != +0.0d ? Double.doubleToLongBits(y) : 0L;
		// The cast keeps only the low 32 bits of result + temp.
		return (int) (result + temp);
	}

	@Override
	public String toString() {
		return "PointD(" + x + ", " + y + ")";
	}

	public final double length() {
		return length(this.x, this.y);
	}
	
	public static double length(double x, double y) {
		// Euclidean norm; for (3, 4) this is sqrt(9 + 16) = 5.
		return Math.sqrt(x * x + y * y);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readFromParcel reads in this same order, so changing one method without the other swaps
		// the coordinates.
		dest.writeDouble(this.x);
		dest.writeDouble(this.y);
	}

	public void readFromParcel(Parcel in) {
		this.x = in.readDouble();
		this.y = in.readDouble();
	}
}
