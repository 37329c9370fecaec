/*
 * Single-method callback that hands one string to whoever implements it.
 */
package com.zenmelia.ankangtong.myinterface;

/**
 * 接口回调：获取选择好的绑定的人员信息
 */
public interface BindingChoiceInterface {
    public void click(String str);
}
