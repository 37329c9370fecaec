/*
 * Holds server base URL strings and the integer request codes that tell responses apart.
 * PagerFragment gives each BaseAsyncTask one of these codes and then switches on
 * BaseModel.getInfCode() to route the answer. Every code must therefore stay distinct; the codes
 * here run from 1 to 14.
 */
package com.zenmelia.ankangtong.finals;

public class InterfaceFinals {
    /* .发现 */
	public static final String inSideUrl="http://172.16.6.134:8086/appInterface/";
	public static final String outSideUrl="http://203.0.113.2/app-manage/appInterface/";
	public static final String testUrl="http://172.16.6.134:8888/";

	public static final String URL_HEAD="http://203.0.113.1:8888/ankangtong-manage";
	/**
	 * Same as URL_HEAD plus a trailing slash, so a relative path can be appended directly.
	 */
	public static final String URL_FILE_HEAD="http://203.0.113.1:8888/ankangtong-manage/";

	public static final String URL_NEWHEAD="http://203.0.113.2/app-manage/";


	/**
	 * 发现页查询文章列表
	 */
	public static final int FOUNT_NEWS_LIST_REQUEST = 1;
	/**
	 * 发现页查询某类文章列表
	 */
	public static final int FOUNT_NEWS_BY_TYPEID = 2;
	/**
	 * 查询文章详情页信息内容
	 */
	public static final int FOUNT_NEWS_CONTENT_REQUEST = 3;
	/**
	 * 首页轮播图片查询
	 */
	public static final int FOUNT_BANNER = 4;
	/**
	 * 根据文章id查询轮播图片
	 */
	public static final int FOUNT_BANNER_BY_ID = 5;
	/**
	 * 用户浏览文章增加积分
	 */
	public static final int FOUNT_ADD_POINT = 6;
	/**
	 * 取消积分
	 */
	public static final int FOUNT_CANCEL_POINT = 7;
	/**
	 *   搜索
	 */
	public static final int FOUNT_SEARCH_LIST = 8;
	
    /* .关注 */
    /**
     * 用户查询按月预约
     */
    public static final int CONCERN_QUERY_BY_MONTH = 9;
    /**
     * 用户查询按日预约
     */
    public static final int CONCERN_QUERY_BY_DAY = 10;
    /**
     * 用户医院绑定
     */
    public static final int CONCERN_BIND = 11;
    /**
     * 取消医院绑定
     */
    public static final int CONCERN_CANCEL_BIND = 12;
    /**
     * 医院绑定列表查询
     */
    public static final int CONCERN_QUERY_BIND_LIST = 13;
    /*
    支付
     */
    public static final int ORDER_INF_WXPLACEORDER=14;
}
