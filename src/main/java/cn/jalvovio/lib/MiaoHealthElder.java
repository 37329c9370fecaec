package cn.jalvovio.lib;

/**
 * 用户管理接口(老人), implemented by the plugin's elder manager.
 */
public interface MiaoHealthElder {
}
