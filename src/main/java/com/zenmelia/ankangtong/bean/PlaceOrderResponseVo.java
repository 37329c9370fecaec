package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the WeChat place-order request, posted as the reply event.
 */
public class PlaceOrderResponseVo implements Serializable {
}
