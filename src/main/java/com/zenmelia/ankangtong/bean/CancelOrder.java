/*
 * Serializable holder of a single private int tid, with no constructor or accessors declared.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

public class CancelOrder implements Serializable {
    private int tid;
}
