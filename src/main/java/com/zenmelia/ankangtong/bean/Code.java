package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the registration code request, posted as the reply event.
 */
public class Code implements Serializable {
}
