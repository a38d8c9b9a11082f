/*
 * Looks up a drawable resource id by field name through reflection, falling back to
 * R.drawable.hotel when no such id can be read.
 */
package map.utils;

import android.util.Log;

import java.lang.reflect.Field;

import wq.com.maplib.R;

/**
 * 公共工具类
 */
public class CommonUtils
{

	/**
	 * 获取指定图片的ID
	 */
	public static int getResourceByReflect(String imageName) {
		Class<R.drawable> drawable = R.drawable.class;
		Field field;
		int resourceId;
		try {
			field = drawable.getField(imageName);
			// For a static field the object passed to getInt is ignored, so the name string only
			// fills the argument; a missing name or any other reflection failure lands in the
			// catch.
			resourceId = field.getInt(field.getName());
		} catch (Exception e) {
			resourceId = R.drawable.hotel;
			Log.i("ERROR", "PICTURE NOT　FOUND！");
		}
		return resourceId;
	}
}
