package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the check that an order can still be paid, posted as the reply event.
 */
public class Checkordercanpay implements Serializable {
}
