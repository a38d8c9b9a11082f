/*
 * Defines the Meizu SDK class loader, which PluginLoaderFactory builds for vendor type 3. It loads
 * two named classes from its own jar first and delegates everything else to the parent.
 */
package com.obretor.pushsdk.pluginloader;

import com.obretor.smartlink.util.ReflectHelper;

import dalvik.system.DexClassLoader;

final class MeizuClassLoader extends DexClassLoader {
    public MeizuClassLoader(String dexPath, String optimizedDirectory,
			String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

	@Override
	protected final Class loadClass(String className, boolean resolve) throws ClassNotFoundException {
		try {
			// These SDK classes are loaded from the plugin jar before delegating to the parent
			if ((className.equals("com.meizu.cloud.pushsdk.SystemReceiver")) || (className.equals("com.meizu.cloud.pushsdk.handler.MessageV3"))) {
				Class clazz = findLoadedClass(className);
				if (clazz == null)
					clazz = findClass(className);
				if (resolve)
					resolveClass(clazz);
				if (clazz != null)
					return clazz;
			}
			return super.loadClass(className, resolve);
		} catch (ClassNotFoundException e) {
			// A ClassNotFoundException is logged and rethrown; any other exception is logged and
			// ends in a null return.
			ReflectHelper.logException(e);
			throw e;
		} catch (Exception e) {
			ReflectHelper.logException(e);
		}
		return null;
	}
}
