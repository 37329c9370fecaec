package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the add-binding request (addBind), posted as the reply event.
 */
public class Addfanily implements Serializable {
}
