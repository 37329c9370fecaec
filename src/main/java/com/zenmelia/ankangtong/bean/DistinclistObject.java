package com.zenmelia.ankangtong.bean;

/**
 * A district of the address lists: same record as a province or city entry.
 */
public class DistinclistObject extends ProvincelistObject {
}
