/*
 * Declares a serializable type with no fields or methods, so instances hold no state.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class ReqBindDevice implements Serializable {
}
