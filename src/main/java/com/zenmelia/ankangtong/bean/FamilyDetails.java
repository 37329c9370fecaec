package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * Answer of the elder details request (findParentsInfoById), posted as the reply event.
 */
public class FamilyDetails implements Serializable {
}
