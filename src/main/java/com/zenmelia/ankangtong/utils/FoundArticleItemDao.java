package com.zenmelia.ankangtong.utils;

public class FoundArticleItemDao {
}
