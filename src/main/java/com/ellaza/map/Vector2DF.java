package com.ellaza.map;

import java.util.Locale;

/**
 * 二维向量
 * 
 */
public final class Vector2DF {
	/**
	 * 向量的X分量
	 */
	public float x;
	/**
	 * 向量的Y分量
	 */
	public float y;
	
	/**
	 * 构造函数
	 */
	public Vector2DF() {
		x = 0.0f;
		y = 0.0f;
	}
	
	/**
	 * 构造函数（根据给定向量构造）
	 * @param vector2df 指定的向量
	 */
	public Vector2DF(Vector2DF vector2df) {
		x = vector2df.getX();
		y = vector2df.getY();
	}

	/**
	 * 构造函数（根据给定坐标构造）
	 * @param x 指定的X坐标
	 * @param y 指定的Y坐标
	 */
	public Vector2DF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 获取X方向的值
	 * 
	 * @return 获取的X值
	 */
	public float getX() {
		return x;
	}
	
	/**
	 * 获取Y方向的值
	 * 
	 * @return 获取的Y值
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * 获取向量的长度
	 * 
	 * @return 获取的长度
	 */
	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * 设置二维向量
	 *
	 * @param vector2df 指定设置的二维向量
	 */
	public Vector2DF set(Vector2DF vector2df) {
		x = vector2df.getX();
		y = vector2df.getY();
		return this;
	}
	
	/**
	 * 设置二维向量
	 *
	 * @param x 指定设置的X值
	 * @param y 指定设置的Y值
	 */
	public Vector2DF set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	/**
	 * 向量相加，返回当前向量对象
	 * 
	 * @param used 用来和当前向量相加的向量
	 */
	public Vector2DF add(Vector2DF used) {
		this.x += used.getX();
		this.y += used.getY();
		return this;
	}
	
	/**
	 * 减法
	 * 
	 * @param a 向量a，被减数
	 * @param b	向量b，减数
	 * 
	 * @return 计算结果	
	 */
	public static Vector2DF subtract(Vector2DF a, Vector2DF b) {
		return new Vector2DF(a.getX() - b.getX(), a.getY() - b.getY());
	}
	
	/**
	 * 获取两个点之间的距离
	 * 
	 * @param a 点a
	 * @param b	点b
	 * 
	 * @return	两点之间的距离
	 */
	public static float getDistance(Vector2DF a, Vector2DF b) {
		return Vector2DF.subtract(a, b).getLength();
	}
	
	/**
	 * 获取两个向量夹角
	 * 
	 * @param a 向量a
	 * @param b	向量b
	 * 
	 * @return	向量夹角值（弧度值）
	 */
	public static float getSignedAngleBetween(Vector2DF a, Vector2DF b) {
		// Get normalized vectors
		Vector2DF aNorm = Vector2DF.getNormalized(a);
		Vector2DF bNorm = Vector2DF.getNormalized(b);
		// Get angles of a and b above x-axis
		double aAngle = Math.atan2(aNorm.getY(), aNorm.getX());
		double bAngle = Math.atan2(bNorm.getY(), bNorm.getX());
		// Return difference
		return (float) Math.atan2(Math.sin(bAngle - aAngle), Math.cos(bAngle - aAngle));
	}
	
	/**
	 * 获取向量的标准化
	 * 
	 * @param vector 需要进行标准化的向量
	 * @return 标准化后的向量
	 */
	public static Vector2DF getNormalized(Vector2DF vector) {
		float length = vector.getLength();
		if (length == 0.0f) {
			return new Vector2DF();
		} else {
			return new Vector2DF(vector.getX() / length,
					vector.getY() / length);
		}
	}
	
	@Override
	public String toString() {
		return String.format(Locale.getDefault(),
							 "Vector2DF (%.4f, %.4f)",
							 x, y);
	}
}
