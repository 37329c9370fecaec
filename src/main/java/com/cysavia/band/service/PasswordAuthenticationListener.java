package com.cysavia.band.service;

/**
 * 密码(PIN)验证结果回调。
 * state 0: 验证通过 -1: 密码错误
 */
public interface PasswordAuthenticationListener {
    void passwordAuthenticationState(int state);
}
