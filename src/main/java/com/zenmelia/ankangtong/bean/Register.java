package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the registration request, posted as the reply event.
 */
public class Register implements Serializable {
}
