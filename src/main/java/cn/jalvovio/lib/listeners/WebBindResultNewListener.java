package cn.jalvovio.lib.listeners;

/**
 * Description：网页绑定的结果
 */
public interface WebBindResultNewListener {
}
