package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the password reset request, posted as the reply event.
 */
public class FindPassword implements Serializable {
}
