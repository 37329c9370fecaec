package com.zenmelia.ankangtong.bean;

/**
 * 经纬度属性类
 */
public class MyLaLng
{
}
