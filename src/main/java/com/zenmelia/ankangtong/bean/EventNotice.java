/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class EventNotice implements Serializable {
}
