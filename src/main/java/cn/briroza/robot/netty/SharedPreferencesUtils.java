/*
 * Stores and reads single values in the app-private preferences file named by FILE_NAME, picking
 * the typed SharedPreferences method from the runtime class name of the value or default. Writes
 * go through commit, which persists synchronously before returning; its result is not checked.
 */
package cn.briroza.robot.netty;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	private static final String FILE_NAME = "netty_share_date";
	/**
	 * The value must be non-null because its class is read; a String, Integer, Boolean, Float or
	 * Long is stored with its matching put method, and any other class stores nothing yet still
	 * commits.
	 */
	public static void setParam(Context context, String key, Object object){
		String type = object.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if("String".equals(type)){
			editor.putString(key, (String)object);
		}else if("Integer".equals(type)){
			editor.putInt(key, (Integer)object);
		}else if("Boolean".equals(type)){
			editor.putBoolean(key, (Boolean)object);
		}else if("Float".equals(type)){
			editor.putFloat(key, (Float)object);
		}else if("Long".equals(type)){
			editor.putLong(key, (Long)object);
		}else if("int".equals(type)) {
			editor.putLong(key, (int) object);
		}
		editor.commit();
	}
	/**
	 * The default decides which getter runs: getParam(ctx, "k", 0) boxes 0 to Integer and reads
	 * with getInt, giving 0 when the key is absent. A stored value of another type makes that
	 * getter throw ClassCastException, and a default of an unlisted class returns null.
	 */
	public static Object getParam(Context context, String key, Object defaultObject){	
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if("String".equals(type)){
			return sp.getString(key, (String)defaultObject);
		}else if("Integer".equals(type)){
			return sp.getInt(key, (Integer)defaultObject);
		}else if("Boolean".equals(type)){
			return sp.getBoolean(key, (Boolean)defaultObject);
		}else if("Float".equals(type)){
			return sp.getFloat(key, (Float)defaultObject);
		}else if("Long".equals(type)){
			return sp.getLong(key, (Long)defaultObject);

		}else if("int".equals(type)) {
			return sp.getLong(key, (int) defaultObject);
		}
		return null;
	}
	/**
	 * Removes every entry in this preferences file.
	 */
	public static void clear(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
	/**
	 * Removes only the one literal key given to remove, leaving all other entries in place.
	 */
	public static void clearAll(Context context){
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit();
		editor.remove("定义的键名");
		editor.commit();
	}
}
