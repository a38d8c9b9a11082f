/*
 * Lets the app draw layouts, drawables, strings, colors, animations and interpolators from an
 * external resource package instead of its own. init stores the application context and looks up
 * framework fields by reflection, and switchToResources builds an AssetManager, Resources and
 * Theme from the package path and sets the shared mUseDefault flag. The getters choose between
 * custom and app resources from that flag. Per-context switch/restore pairs temporarily replace a
 * context's resources and theme, saving the originals in one shared slot, and inflate wraps a
 * layout parse in such a pair. All state is static, and init and cleanup are forced onto the main
 * thread.
 */
package com.ellaza.mapdal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.Resources.Theme;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ResourceManager ----资源管理器 <br/>
 * 用于大部分的资源操作 , 如: Assets,Drawable等.<br/>
 * 在未切换到自定义资源时，使用应用自身的资源。<br/>
 * 
 * <pre>
 * 如何使用？
 * 请确保提供了自定义资源以后再进行如下切换操作:
 *     1.初始化资源管理器
 *           ResourceManager.init(context);
 *      2.设置自定义资源
 *           ResourceManager.switchToResources("/sdcard/mymap/mresources.jar");
 *   3.调用ResourceManager提供的方法
 * 当你不再需要使用资源管理器时，请调用以下方法:
 *       ResourceManager.cleanup();
 * 注意:init和cleanup必须在主线程调用。
 * </pre>
 */
public class ResourceManager {

	/**
	 * <b>Tag:[ResourceManager]</b>
	 */
	private static final String TAG = "[ResourceManager]";

	/**
	 * Application context, never an Activity, so the manager holds no Activity reference; the
	 * getters read app resources through it.
	 */
	private static Context mContext = null;
	/**
	 * Stays true until switchToResources finds an existing package, and goes back to true on
	 * cleanup or a "default" path; every getter and inflate branch reads it.
	 */
	private static boolean mUseDefault = true;
	private static Resources mCustomResources = null;
	private static AssetManager mCustomAssets = null;
	private static Resources.Theme mCustomTheme = null;
	private static String mResourcesJarPath = null;
	private static boolean mInited = false;

	/**
	 * Original resources and theme of the one context currently switched. A non-null
	 * mDefaultResources is what allows restoreDefaultResources to run, and a second switch
	 * overwrites it, so only one switch can be outstanding at a time.
	 */
	private static Resources mDefaultResources = null;
	private static Resources.Theme mDefaultTheme = null;

	/**
	 * Reflected handles to ContextThemeWrapper.mTheme and ContextImpl.mTheme/mResources, filled by
	 * init. If a lookup throws, the handle stays null, and later switch calls end in their catch
	 * and return false.
	 */
	private static Field mActivityThemeField = null;
	private static Field mContextThemeField = null;
	
	private static Field mContextResourcesField = null;
	/**
	 * Set while a custom-resource inflate runs, so that nested inflate calls, such as those made
	 * by views created during it, reuse the already swapped context instead of switching again.
	 */
	private static boolean mInflating = false;
	
	private ResourceManager() {

	}

	/**
	 * <pre>
	 * 1.初始化资源管理器。
	 * 2.保存Context上下文对象
	 * 3.注意:必须在主线程调用。
	 * </pre>
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		NativeEnv.enforceMainThread();

		// Repeated calls are ignored until cleanup, so the reflection lookups run once per init.
		if (!mInited) {
			mContext = context.getApplicationContext();

			/** 通过反射获取Activity的主题字段 */
			try {
				mActivityThemeField = Class.forName(
						"android.view.ContextThemeWrapper").getDeclaredField(
						"mTheme");
				mActivityThemeField.setAccessible(true);
			} catch (Throwable e) {
			}

			/** 通过反射获取ContextImpl的主题和资源字段 */
			try {
				Class<?> ContextImpl = Class.forName("android.app.ContextImpl");
				mContextThemeField = ContextImpl.getDeclaredField("mTheme");
				mContextThemeField.setAccessible(true);
				
				mContextResourcesField = ContextImpl.getDeclaredField("mResources");
				mContextResourcesField.setAccessible(true);
			} catch (Throwable e) {
			}

			mInited = true;
		}
	}

	/**
	 * <pre>
	 * 1.反初始化资源管理器。
	 * 2.之后调用切换(SwitchToResources)的方法无效。
	 * 3.调用初始化(Init)的方法有效。
	 * </pre>
	 */
	public static void cleanup() {
		NativeEnv.enforceMainThread();

		// Clears the custom state and the context, but leaves the saved default resources and the
		// reflected field handles as they are.
		if (mInited) {
			mInited = false;
			mUseDefault = true;
			mResourcesJarPath = null;
			mCustomAssets = null;
			mCustomResources = null;
			mCustomTheme = null;
			mContext = null;
		}
	}

	/**
	 * 切换自定义资源
	 * 
	 * <pre>
	 * 1.切换到自定义资源，之后由ResourceManager调用的所有方法都使用此资源
	 * 2.这里的jarpath如果等于"default"或文件不存在,则使用默认资源，并且所有的自定义资源设置将被清除。
	 * 3.确保在调用完所有资源相关的方法后，调用"恢复默认资源"方法。推荐做法如下:
	 * in Activity.OnStart()
	 *     ResourceManager.SwitchToCustomResources(this); 
	 * in Activity.OnStop,Activity.OnDestroy(),Activity.OnPause()
	 *     ResourceManager.RestoreDefaultResources(this); 
	 * </pre>
	 * 
	 * @param jarPath
	 * @return false 如果未初始化·true 如果已初始化
	 */
	public static boolean switchToResources(String jarPath) {
		if (mInited) {
			File f = new File(jarPath);
			// A path of "default" in any letter case, or a file that does not exist, falls back to
			// app resources; in both cases the call returns true once initialised.
			if (!jarPath.equalsIgnoreCase("default") && f.exists()) {
				// mUseDefault must be false before getCustomAssets, which otherwise returns the
				// app's own assets, and mResourcesJarPath must be set first because addAssetPath
				// reads it. Assets, resources and theme are built in that order because each one
				// uses the one before it.
				mUseDefault = false;
				// Any saved default is kept, so an earlier switch can still be restored.

				mResourcesJarPath = jarPath;
				mCustomAssets = getCustomAssets();
				mCustomResources = getCustomResources();
				mCustomTheme = getCustomTheme();
			} else {
				mUseDefault = true;

				mResourcesJarPath = null;
				mCustomAssets = null;
				mCustomResources = null;
				mCustomTheme = null;
			}

			return true;
		}

		return false;
	}

	/**
	 * 切换自定义资源 — Activity
	 * 
	 * <pre>
	 * 1.切换到自定义资源，对特定的Activity使用此资源
	 * 2.确保已经调用了SwitchToResources方法。
	 * </pre>
	 * 
	 * @param act
	 * @return 如果成功，将返回true；否则返回false
	 */
	public static boolean switchToCustomResources(Activity act) {
		if (mInited) {
			try {
				// Resources live on the Activity's base ContextImpl, but the theme lives on the
				// Activity itself as a ContextThemeWrapper, so two different fields are swapped.
				Context ctx = act.getBaseContext();
				// The originals are saved before the swap so restoreDefaultResources can put them
				// back; any reflection failure, including a null field handle, returns false.
				mDefaultResources = (Resources) mContextResourcesField.get(ctx);
				mDefaultTheme = (Resources.Theme) mActivityThemeField.get(act);
				
				mContextResourcesField.set(ctx, mCustomResources);
				mActivityThemeField.set(act, mCustomTheme);
				
				return true;
			} catch (Throwable e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * 恢复默认资源 — Activity
	 * 
	 * <pre>
	 * 1.复位到默认资源，对特定的Activity使用默认资源
	 * 2.本方法必须且只能调用一次(如果调用了SwitchToCustomResources(Activity activity))，否则将返回false.
	 * </pre>
	 * 
	 * @param act
	 * @return 如果成功，将返回true；否则返回false
	 */
	public static boolean restoreDefaultResources(Activity act) {
		// A non-null mDefaultResources means a switch is pending. The finally clears it even on
		// failure, so a second restore returns false.
		if (mInited && mDefaultResources != null) {
			try {
				Context ctx = act.getBaseContext();
				mContextResourcesField.set(ctx, mDefaultResources);
				mActivityThemeField.set(act, mDefaultTheme);
			} catch (Throwable e) {
				return false;
			} finally {
				mDefaultResources = null;
			}
			return true;
		}

		return false;
	}

	/**
	 * 切换自定义资源 — Context
	 * 
	 * <pre>
	 * 1.切换到自定义资源，对特定的Context使用此资源 
	 * 2.确保已经调用了SwitchToResources方法。
	 * </pre>
	 * 
	 * @param ctx
	 * @return 如果成功，将返回true；否则返回false
	 */
	public static boolean switchToCustomResources(Context ctx) {
		if (mInited) {
			try {
				// Unlike the Activity overload, both resources and theme are read from and written
				// to the ContextImpl's own fields.
				mDefaultResources = (Resources) mContextResourcesField.get(ctx);
				mDefaultTheme = (Resources.Theme) mContextThemeField.get(ctx);
				
				mContextResourcesField.set(ctx, mCustomResources);
				mContextThemeField.set(ctx, mCustomTheme);
				
				return true;
			} catch (Throwable e) {
				return false;
			}
		}

		return false;
	}

	/**
	 * 恢复默认资源
	 * <pre>
	 * 1.复位到默认资源，对特定的Context使用默认资源
	 * 2.本方法必须且只能调用一次(如果调用了SwitchToCustomResources(Context ctx))，否则将返回false.
	 * </pre>
	 * 
	 * @param ctx
	 * @return 如果成功，将返回true；否则返回false
	 */
	public static boolean restoreDefaultResources(Context ctx) {
		if (mInited && mDefaultResources != null) {
			try {
				mContextResourcesField.set(ctx, mDefaultResources);
				mContextThemeField.set(ctx, mDefaultTheme);
			} catch (Throwable e) {
				return false;
			} finally {
				mDefaultResources = null;
			}
			return true;
		}

		return false;
	}
	
	
	/**
	 * 获取当前使用的资源
	 * 
	 * <pre>
	 * 1.未初始化时返回null
	 * 2.在已经调用了SwitchToResources后返回自定义资源
	 * </pre>
	 * 
	 * @return
	 */
	public static Resources getResources() {
		if (!mInited)
			return null;
		
		// Custom resources are used only when a switch is active and they were built; otherwise
		// the application's resources are used. Returns null before init.
		return !mUseDefault && mCustomResources != null ? mCustomResources : mContext.getResources();
	}

	/**
	 * 获取自定义资源中的Drawable
	 * 
	 * @param id
	 * @return 如果成功，返回Drawable对象,否则返回null
	 */
	public static Drawable getDrawable(int id) {
		if (!mInited)
			return null;
		
		return !mUseDefault && mCustomResources != null ? mCustomResources
				.getDrawable(id) : mContext.getResources().getDrawable(id);
	}

	/**
	 * 获取自定义资源中的String
	 * 
	 * @param id
	 * @return 如果成功，将返回个String对象
	 */
	public static String getString(int id) {
		if (!mInited)
			return null;
		
		return !mUseDefault && mCustomResources != null ? mCustomResources
				.getString(id) : mContext.getString(id);
	}

	/**
	 * 获取自定义资源中的颜色值
	 * 
	 * @param id
	 * @return 如果成功，将返回一个颜色值int
	 */
	public static int getColor(int id) {
		// Before init this returns -1 instead of reading any resources.
		if (!mInited)
			return -1;
		
		return !mUseDefault && mCustomResources != null ? mCustomResources
				.getColor(id) : mContext.getResources().getColor(id);
	}

	/**
	 * 给View设置自定义资源中的背景图片资源
	 * 
	 * @param v
	 * @param id
	 */
	public static void setViewBackgroud(View v, int id) {
		// Makes the same custom/app choice as getDrawable; before init it passes null as the
		// background.
		v.setBackgroundDrawable(getDrawable(id));
	}

	/**
	 * 初始化一个View
	 * 
	 * <pre>
	 * 1.使用默认资源，等同于getLayoutInflater().inflate(...);SwitchToResources之前有效
	 * 2.使用设置过的自定义资源，则遵循View标准的初始化过程,必须在SwitchToResources之后调用
	 * </pre>
	 * 
	 * @param act
	 * @param resource
	 * @param root
	 * @return View
	 */
	public static View inflate(Activity act, int resource, ViewGroup root) {
		View result = null;
		
		// In default mode the layout is parsed from the application's resources and inflated
		// against the Activity.
		if (mUseDefault) {
			XmlResourceParser parser = mContext.getResources().getXml(resource);
			try {
				result = LayoutInflater.from(act).inflate(parser, root);
			} finally {
				parser.close();
			}
		} else if (mInflating) {
			XmlResourceParser parser = act.getResources().getXml(resource);
			try {
				result = LayoutInflater.from(act).inflate(parser, root);
			} finally {
				parser.close();
			}
		} else {
			// The parser comes from the custom resources, and the swap makes the views created
			// from it resolve attributes, drawables and theme through the custom set as well.
			XmlResourceParser parser = mCustomResources.getXml(resource);
			// Any failure during the swap or the inflate is swallowed and null is returned; the
			// parser is closed in every case.
			boolean result2 = false;
			try {
				result2 = switchToCustomResources(act);
				mInflating = true;
				result = LayoutInflater.from(act).inflate(parser, root);
			} catch (Throwable e) {
			} finally {
				mInflating = false;
				// Restores only when the switch reported success.
				if (result2) {
					restoreDefaultResources(act);
				}
				if (parser != null) {
					parser.close();
				}
			}
		}

		return result;
	}

	/**
	 * 初始化一个View
	 * 
	 * <pre>
	 * 1.使用默认资源，等同于getLayoutInflater().inflate(...);SwitchToResources之前有效
	 * 2.使用设置过的自定义资源，则遵循View标准的初始化过程,必须在SwitchToResources之后调用
	 * </pre>
	 * 
	 * @param cxt
	 * @param resource
	 * @param root
	 * @return View
	 */
	public static View inflate(Context cxt, int resource, ViewGroup root) {
		View result = null;
		
		// Activities go to the Activity overload because their theme sits on the Activity itself,
		// not on the base context.
		if (cxt instanceof Activity) {
			return inflate((Activity) cxt, resource, root);
		}
		
		if (mUseDefault) {
			XmlResourceParser parser = mContext.getResources().getXml(resource);
			try {
				result = LayoutInflater.from(cxt).inflate(parser, root);
			} finally {
				parser.close();
			}
		} else if (mInflating) {
			XmlResourceParser parser = cxt.getResources().getXml(resource);
			try {
				result = LayoutInflater.from(cxt).inflate(parser, root);
			} finally {
				parser.close();
			}
		} else {
			XmlResourceParser parser = mCustomResources.getXml(resource);
			boolean result2 = false;
			try {
				result2 = switchToCustomResources(cxt);
				mInflating = true;
				result = LayoutInflater.from(cxt).inflate(parser, root);
			} catch (Throwable e) {
			} finally {
				mInflating = false;
				if (result2) {
					restoreDefaultResources(cxt);
				}
				if (parser != null) {
					parser.close();
				}
			}
		}

		return result;
	}

	/**
	 * 加载一个动画
	 * 
	 * <pre>
	 * 1.使用默认资源，类似于AnimationUtils.loadAnimation();SwitchToResources之前有效
	 * 2.使用设置过的自定义资源,必须在SwitchToResources之后调用
	 * </pre>
	 * 
	 * @param ctx
	 * @param resId
	 * @return Animation
	 * @throws NotFoundException
	 */
	public static Animation loadAnimation(Context ctx, int resId)
			throws NotFoundException {
		Animation anim = null;
		XmlResourceParser parser = null;

		try {
			// getResources returns the custom set once switched, so the resource id is looked up
			// there rather than in the app.
			parser = ResourceManager.getResources().getAnimation(resId);
			anim = createAnimation(ctx, parser);
		} catch (XmlPullParserException ex) {
			// Parse and I/O errors become a NotFoundException that carries the id in hex; for
			// example, 2130968576 gives ID #0x7f040000. The RuntimeException that createAnimation
			// throws for an unknown tag is not caught here and passes through unchanged.
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(resId));
			rnf.initCause(ex);
			throw rnf;
		} catch (IOException ex) {
			NotFoundException rnf = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(resId));
			rnf.initCause(ex);
			throw rnf;
		} finally {
			if (parser != null)
				parser.close();
		}

		return anim;
	}

	/**
	 * 加载一个布局动画
	 * 
	 * <pre>
	 * 1.使用默认资源;SwitchToResources之前有效
	 * 2.使用设置过的自定义资源,必须在SwitchToResources之后调用
	 * </pre>
	 * 
	 * @param ctx
	 * @param resId
	 * @return LayoutAnimationController
	 * @throws NotFoundException
	 */
	public static LayoutAnimationController loadLayoutAnimation(Context ctx,
			int resId) throws NotFoundException {
		LayoutAnimationController anim = null;
		XmlResourceParser parser = null;

		try {
			// Uses the same lookup, error wrapping and parser closing as loadAnimation.
			parser = ResourceManager.getResources().getAnimation(resId);
			anim = createLayoutAnimation(ctx, parser);
		} catch (XmlPullParserException e) {
			NotFoundException f = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(resId));
			f.initCause(e);
			throw f;
		} catch (IOException e) {
			NotFoundException f = new NotFoundException(
					"Can't found animation resource ID #0x"
							+ Integer.toHexString(resId));
			f.initCause(e);
			throw f;
		} finally {
			if (parser != null)
				parser.close();
		}

		return anim;
	}

	/**
	 * 加载一个插补器
	 * 
	 * <pre>
	 * 1.使用默认资源，类似于AnimationUtils.loadInterpolator();SwitchToResources之前有效
	 * 2.使用设置过的自定义资源,必须在SwitchToResources之后调用
	 * </pre>
	 * 
	 * @param ctx
	 * @param id
	 * @return Interpolator
	 * @throws NotFoundException
	 */
	public static Interpolator loadInterpolator(Context ctx, int id)
			throws NotFoundException {
		Interpolator interpolator = null;
		XmlResourceParser parser = null;

		try {
			// Unlike the animation loaders, this swallows every exception, including an unknown
			// tag, and returns null.
			parser = ResourceManager.getResources().getAnimation(id);
			interpolator = createInterpolator(ctx, parser);
		} catch (Exception e) {
		} finally {
			if (parser != null)
				parser.close();
		}

		return interpolator;
	}

	/**
	 * 当前使用自定义资源文件(false)或默认资源文件(true，作用于所有资源文件)
	 * 
	 * @return true or false
	 */
	public static boolean isUsingDefault() {
		return mUseDefault;
	}

	/**
	 * 获取R资源的数值
	 * 
	 * <pre>
	 * 1.通过反射获取内部R类中资源的idvalue值。
	 * 2.例如rName = "com.android.internal.R.style.Theme", "com.android.internal.R.style.Theme_Holo", "com.android.internal.R.style.Theme_DeviceDefault";
	 * </pre>
	 * 
	 * @param rName
	 *            如:com.android.internal.R.style.Theme_Holo
	 * @return 如果没找到，返回-1.否则返回R相应资源的idvalue
	 */
	public static int getInnerRIdValue(String rName) {
		int Id = -1;

		if (!mInited)
			return -1;

		try {
			// For "com.android.internal.R.style.Theme_Holo": key becomes "com.android.internal.R",
			// name becomes "Theme_Holo", and type is the segment before the last dot, "style". The
			// field is then read from the nested class com.android.internal.R$style.
			int resource = rName.indexOf(".R.");
			int last = rName.lastIndexOf(".");

			String key = rName.substring(0, resource + 2);
			String name = rName.substring(last + 1, rName.length());
			String type = rName.substring(0, last);
			type = type.substring(type.lastIndexOf(".") + 1, type.length());

			Class<?> rClass = Class.forName(key + "$" + type);

			Field field = rClass.getDeclaredField(name);

			// The field is static, hence the null instance; any failure along the way leaves -1.
			Id = field.getInt(null);
		} catch (Throwable e) {
		}

		return Id;
	}

	/**
	 * Dialog 使用自定义theme
	 * 
	 * <pre>
	 * 1.Dialog应用自定义theme
	 * 2.原理：通过反射替换Dialog的ContextThemeWrapper中的mTheme
	 * </pre>
	 * 
	 * @param dialog
	 * @param theme
	 * @return true or false
	 */
	public static boolean dialogApplyTheme(Dialog dialog, Theme theme) {
		boolean result = true;

		try {

			Class<?> dialogClz = Class.forName("android.app.Dialog");
			Field field2 = dialogClz.getDeclaredField("mContext");
			field2.setAccessible(true);
			// The cast expects the Dialog's context to be a ContextThemeWrapper; if it is not, or
			// any lookup fails, the method returns false.
			ContextThemeWrapper ctx = (ContextThemeWrapper) field2.get(dialog);

			Class<?> ctxClz = Class.forName("android.view.ContextThemeWrapper");
			Field field = ctxClz.getDeclaredField("mTheme");
			field.setAccessible(true);

			// Replaces the theme object held by the dialog's context with the given one.
			field.set(ctx, theme);
		} catch (Throwable e) {
			result = false;
		}

		return result;
	}

	/**
	 * 获取自定义的Resources
	 * 
	 * @return Resources
	 */
	private static Resources getCustomResources() {
		DisplayMetrics metric = new DisplayMetrics();
		// Pairs the device's display metrics with the app's current configuration for the
		// custom AssetManager.
		metric.setTo(mContext.getResources().getDisplayMetrics());
		Configuration config = mContext.getResources().getConfiguration();
		return new Resources(mCustomAssets, metric, config);
	}

	/**
	 * 获取自定义的Assets
	 * 
	 * @return AssetManager
	 */
	private static AssetManager getCustomAssets() {
		AssetManager assets = null;

		// In default mode the app's own assets are returned. Otherwise a new AssetManager is
		// created reflectively and given the package path, and null is returned if any step
		// throws.
		if (mUseDefault)
			assets = mContext.getAssets();
		else {
			try {
				Class<?> Api = Class.forName("android.content.res.AssetManager");
				Constructor<?> constructor = Api
						.getConstructor((Class[]) null);
				assets = (AssetManager) constructor.newInstance((Object[]) null);
				
				Method method = Api.getDeclaredMethod("addAssetPath", new Class[] { String.class });
				method.invoke(assets, new Object[] { mResourcesJarPath });
			} catch (Throwable e) {
			}
		}

		return assets;
	}

	/**
	 * 获取自定义的Theme
	 * 
	 * @return Resources.Theme
	 */
	private static Theme getCustomTheme() {
		// Builds the assets and resources on demand, so a theme can still be made if this runs
		// outside the switchToResources order.
		if (mCustomAssets == null) {
			mCustomAssets = getCustomAssets();
		}

		if (mCustomResources == null) {
			mCustomResources = getCustomResources();
		}

		Theme theme = mCustomResources.newTheme();

		// Uses the application's manifest theme. When none is set (0), it picks a framework theme
		// by SDK level: 10 or lower gets Theme, 11 to 13 gets Theme_Holo (for example SDK 12), and
		// 14 or higher gets Theme_DeviceDefault.
		int resourceId = mContext.getApplicationInfo().theme;
		if (resourceId <= 0) {
			int version = Build.VERSION.SDK_INT;
			if (version <= 10) {
				resourceId = getInnerRIdValue("com.android.internal.R.style.Theme");
			} else if (version <= 13) {
				resourceId = getInnerRIdValue("com.android.internal.R.style.Theme_Holo");
			} else {
				resourceId = getInnerRIdValue("com.android.internal.R.style.Theme_DeviceDefault");
			}
		}

		// force=true lets the chosen style override any values already in the new theme.
		theme.applyStyle(resourceId, true);
		return theme;
	}

	/**
	 * 创建动画的循环体
	 * <pre>由loadAnimation()内部调用
	 * @param ctx
	 * @param parser
	 * @param parent
	 * @param attrs
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static Animation createAnimation(Context ctx,
			XmlPullParser parser, AnimationSet parent, AttributeSet attrs)
			throws XmlPullParserException, IOException {

		Animation animation = null;
		// The starting depth bounds the loop: it stops at the end tag that closes this level, so a
		// recursive call for a set consumes exactly that set's children.
		int depth = parser.getDepth();

		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				break;

			else if (type == XmlPullParser.END_DOCUMENT)
				break;

			else if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("set")) {
					// attrs is an AttributeSet view over the same parser, so each constructor
					// reads the attributes of the tag just reached.
					AnimationSet set = new AnimationSet(ctx, attrs);
					animation = set;
					// The recursive call receives the new set as its parent and adds the children
					// to it.
					createAnimation(ctx, parser, set, attrs);

				} else if (name.equals("alpha")) {
					animation = new AlphaAnimation(ctx, attrs);

				} else if (name.equals("scale")) {
					animation = new ScaleAnimation(ctx, attrs);

				} else if (name.equals("rotate")) {
					animation = new RotateAnimation(ctx, attrs);

				} else if (name.equals("translate")) {
					animation = new TranslateAnimation(ctx, attrs);

				} else {
					throw new RuntimeException("Unknow animation name: " + name);
				}

				// At the top level parent is null, so the animation is only returned; if there are
				// several top-level elements, the last one wins.
				if (parent != null) {
					parent.addAnimation(animation);
				}
			}
		}

		return animation;
	}

	/**
	 * 创建动画的主体
	 * 
	 * @param ctx
	 * @param parser
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static Animation createAnimation(Context ctx, XmlPullParser parser)
			throws XmlPullParserException, IOException {

		// Starts the recursion with no parent set.
		return createAnimation(ctx, parser, null, Xml.asAttributeSet(parser));
	}

	/**
	 * 创建布局动画的循环体
	 * 
	 * @param ctx
	 * @param parser
	 * @param attrs
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static LayoutAnimationController createLayoutAnimation(
			Context ctx, XmlPullParser parser, AttributeSet attrs)
			throws XmlPullParserException, IOException {

		int depth = parser.getDepth();

		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				break;

			else if (type == XmlPullParser.END_DOCUMENT)
				break;

			else if (type == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (!name.equals("layoutAnimation")
						&& !name.equals("gridLayoutAnimation")) {
					throw new RuntimeException("Unknow layout animation name: "
							+ name);
				}
			}
		}

		return null;
	}

	/**
	 * 创建布局动画的主体
	 * 
	 * @param ctx
	 * @param parser
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static LayoutAnimationController createLayoutAnimation(
			Context ctx, XmlPullParser parser) throws XmlPullParserException,
			IOException {
		return createLayoutAnimation(ctx, parser, Xml.asAttributeSet(parser));
	}

	/**
	 * 创建一个插补器的主体
	 * 
	 * @param ctx
	 * @param parser
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static Interpolator createInterpolator(Context ctx,
			XmlResourceParser parser) throws XmlPullParserException,
			IOException {
		BaseInterpolator interpolator = null;
		int depth = parser.getDepth();

		while (true) {
			int type = parser.next();
			// Uses the same depth-bounded walk as createAnimation, but without recursion.
			if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth)
				break;

			else if (type == XmlPullParser.END_DOCUMENT)
				break;

			else if (type == XmlPullParser.START_TAG) {
				// Each recognised tag replaces the previous result, so the last interpolator in
				// the document is returned. An unknown tag throws.
				AttributeSet attr = Xml.asAttributeSet(parser);
				String name = parser.getName();
				if (name.equals("linearInterpolator")) {
					interpolator = new LinearInterpolator(ctx, attr);

				} else if (name.equals("accelerateInterpolator")) {
					interpolator = new AccelerateInterpolator(ctx, attr);

				} else if (name.equals("decelerateInterpolator")) {
					interpolator = new DecelerateInterpolator(ctx, attr);

				} else if (name.equals("accelerateDecelerateInterpolator")) {
					interpolator = new AccelerateDecelerateInterpolator(ctx,
							attr);

				} else if (name.equals("cycleInterpolator")) {
					interpolator = new CycleInterpolator(ctx, attr);

				} else if (name.equals("anticipateInterpolator")) {
					interpolator = new AnticipateInterpolator(ctx, attr);

				} else if (name.equals("overshootInterpolator")) {
					interpolator = new OvershootInterpolator(ctx, attr);

				} else if (name.equals("anticipateOvershootInterpolator")) {
					interpolator = new AnticipateOvershootInterpolator(ctx,
							attr);

				} else if (name.equals("bounceInterpolator")) {
					interpolator = new BounceInterpolator(ctx, attr);

				} else {
					throw new RuntimeException("Unknown interpolator name: "
							+ name);
				}
			}
		}

		return interpolator;
	}
}
