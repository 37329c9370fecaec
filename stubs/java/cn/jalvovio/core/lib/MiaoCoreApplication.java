// Stand-in for the health-device platform's core plug-in, which MiaoApplication loads by name and calls by
// reflection; the real one is the platform maker's package and can't be had here.
package cn.jalvovio.core.lib;

import android.app.Application;
import android.content.Context;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.MiaoHealth;

import org.json.JSONObject;

/**
 * The core that MiaoApplication loads by name and calls by reflection. No plugin package ships
 * with the app, so PluginClassLoader's fallback finds this class in the host itself.
 */
public class MiaoCoreApplication {
    /**
     * True once the back end has accepted openAppId and openSecret.
     */
    public static Boolean isReal = false;
    private static final MiaoHealthManager miaoHealth = new MiaoHealthManager();

    /**
     * Runs on MiaoApplication's init thread. The credentials are stored under the keys that
     * MiaoApplication.init reads for its fast path.
     */
    public static void init(Application application, String openAppId, String openSecret) throws Exception {
        miaoHealth.init(application.getApplicationContext(), openAppId, openSecret);
        isReal = "1".equals(miaoHealth.post("open/app/init", new JSONObject()).getString("status"));
        application.getSharedPreferences(MiaoApplication.sharedPreferencesName, Context.MODE_PRIVATE).edit()
                .putString("miao_open_app_id", openAppId).putString("miao_open_secret", openSecret).commit();
    }

    public static MiaoHealth getMiaoHealthManager() {
        return miaoHealth;
    }
}
