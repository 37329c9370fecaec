/*
 * Declares a serializable type with no fields or methods, so instances carry no state.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class Netchan implements Serializable {
}
