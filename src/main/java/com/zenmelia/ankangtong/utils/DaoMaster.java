package com.zenmelia.ankangtong.utils;

public class DaoMaster {
}
