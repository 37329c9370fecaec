/*
 * Serializable address record with contact name, phone, and city and province ids and names; it
 * declares no accessors.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/*
 * 地址对象
 * */
public class Addaddress implements Serializable{
	private String name;
	private String tel;
	private String cityId;
	private String cityName;
	private String provinceId;
	private String provinceName;
}
