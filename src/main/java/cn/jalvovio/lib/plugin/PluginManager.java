/*
 * Keeps one process-wide manager that loads a plugin into a PluginClassLoader and then splices the
 * plugin's dex elements into the app's own class loader by reflection. loadDex must run before
 * findClass, which otherwise returns null, and each loadDex call replaces the previous plugin
 * loader. The splice reads the private pathList and dexElements fields of BaseDexClassLoader. It
 * builds a new array with the plugin's elements first and writes it back into the host's pathList.
 * As a result, a class present in both resolves to the plugin's copy through the host loader.
 */
package cn.jalvovio.lib.plugin;

import android.content.Context;
import android.util.Log;

import cn.jalvovio.lib.storage.PluginFileUtils;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Description：PluginManager
 */
public class PluginManager {
    private static PluginManager instance;
    private final String tag = this.getClass().getSimpleName();

    private Context context;
    private PluginClassLoader pluginLoader;

    private PluginManager(Context context) {
        this.context = context;
    }

    /**
     * Lazily created and not synchronized; the Context passed on the first call is the one kept
     * for all later calls.
     */
    public static PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    /**
     * The field is looked up on BaseDexClassLoader itself because subclasses such as
     * PathClassLoader and DexClassLoader do not declare it.
     */
    private static Object getPathList(Object baseDexClassLoader)
            throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException {
        return getFieldValue(baseDexClassLoader,
                Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    private static Object getFieldValue(Object target, Class<?> targetClass,
                                        String field) throws NoSuchFieldException, IllegalAccessException {
        Field f = targetClass.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target);
    }

    // the elements of arrayRhs come first in the merged array
    private static Object mergeArrays(Object arrayLhs, Object arrayRhs) {
        // The component type comes from the right-hand array. For example, plugin elements [p0]
        // and host elements [h0, h1] merge to [p0, h0, h1].
        Class<?> localClass = arrayRhs.getClass().getComponentType();
        int i = Array.getLength(arrayRhs);
        int j = Array.getLength(arrayLhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int m = 0; m < k; ++m) {
            if (m < i) {
                Array.set(result, m, Array.get(arrayRhs, m));
            } else {
                Array.set(result, m, Array.get(arrayLhs, m - i));
            }
        }
        return result;
    }

    private static void setFieldValue(Object obj, Class<?> clazz, String fieldName, Object value) throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }


    private static Object getDexElements(Object pathList)
            throws NoSuchFieldException, IllegalAccessException {
        // dexElements is looked up on the runtime class of the pathList object.
        return getFieldValue(pathList, pathList.getClass(), "dexElements");

    }

    /**
     * 查找对应的类
     *
     * @param className
     * @return
     */
    public Class<?> findClass(String className) {
        Class clazz = null;
        if (pluginLoader != null) {
            clazz = pluginLoader.findClass(className);
        }
        Log.e(tag, "findClass: " + clazz);
        return clazz;
    }

    /**
     * 加载dex文件
     */
    public void loadDex(int pid, String dexPath) {

        Log.e(this.tag, "loadDex: " + pid + " " + dexPath);
        // For this pid the base path is created as a directory if absent and becomes the primary
        // dex path, while the dexPath argument becomes the fallback path.
        String optPath = PluginFileUtils.getPluginPath(context, pid);
        File fopt = new File(optPath);

        if (!fopt.exists()) {
            fopt.mkdirs();
        }
        // The dalvik-cache and lib directories sit beside base under the pid directory, so each
        // plugin id gets its own.
        String parent = fopt.getParent();
        // optimizedDirectory
        File dexCacheDir = new File(parent, "dalvik-cache");
        if (!dexCacheDir.exists()) {
            dexCacheDir.mkdirs();
        }


        // 用来存放apk中使用的so的目录
        File libDir = new File(parent, "lib");
        if (!libDir.exists()) {
            libDir.mkdirs();
        }

        pluginLoader = new PluginClassLoader(optPath, dexCacheDir.getAbsolutePath(), libDir.getAbsolutePath(), getClass().getClassLoader(), dexPath);


        try {
            // The cast assumes the app's loader is a PathClassLoader. Any failure here, such as a
            // ClassCastException or a missing field, is caught below and only printed, which
            // leaves pluginLoader set but the host loader unchanged.
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

            Object hostPathList = getPathList(pathClassLoader);
            Object hostDexElements = getDexElements(hostPathList);
            Object pluginPathList = getPathList(pluginLoader);
            Object pluginDexElements = getDexElements(pluginPathList);
            // Plugin elements are passed as the right-hand argument and so come first in the
            // merged array.
            Object mergedDexElements = mergeArrays(hostDexElements, pluginDexElements);

            // The host's pathList is read again and the merged array is written into it, replacing
            // its element list in place.
            Object newPathList = getPathList(pathClassLoader);
            setFieldValue(newPathList, newPathList.getClass(), "dexElements", mergedDexElements);

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


}
