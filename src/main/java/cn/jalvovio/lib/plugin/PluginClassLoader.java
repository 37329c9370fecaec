/*
 * Loads classes from a primary dex path and, when a class is not found there, retries through a
 * second DexClassLoader. That loader is built from a fallback path with the same cache directory,
 * native library path and parent. Lookup failures are logged and give a null result instead of an
 * exception.
 */
package cn.jalvovio.lib.plugin;

import android.util.Log;

import dalvik.system.DexClassLoader;

/**
 * Description：PluginClassLoader
 */
public class PluginClassLoader extends DexClassLoader {

    private final String tag = this.getClass().getSimpleName();

    private DexClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory,
                             String librarySearchPath, ClassLoader parent, String fallbackDexPath) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);

        // fallbackLoader is still null inside the constructor, so only the null check on
        // fallbackDexPath decides whether the second loader is created.
        if (null != fallbackDexPath && null == fallbackLoader) {
            fallbackLoader = new DexClassLoader(fallbackDexPath, optimizedDirectory, librarySearchPath, parent);
            Log.e(tag, "MiaoClassLoader: 加载完成" + fallbackLoader);
        }

    }

    /**
     * Returns null rather than throwing ClassNotFoundException when neither loader has the class,
     * so callers must check for null.
     */
    @Override
    protected Class<?> findClass(String name) {
        Log.e(tag, "findClass: " + name);
        Class clazz = null;
        try {
            clazz = super.findClass(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (clazz == null && fallbackLoader != null) {
            try {
                // loadClass tries the fallback's parent first, so a class visible to the shared
                // parent is returned from there.
                clazz = fallbackLoader.loadClass(name);
            } catch (ClassNotFoundException e) {
            }

        }
        Log.e(tag, "findClass: classloader中查找" + clazz);
        return clazz;
    }

    @Override
    public String findLibrary(String name) {
        Log.d("findLibrary", name);
        return super.findLibrary(name);
    }
}
