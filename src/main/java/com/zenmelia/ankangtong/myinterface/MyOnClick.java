/*
 * Single-method callback that passes an integer position to its implementer.
 */
package com.zenmelia.ankangtong.myinterface;

public interface MyOnClick {
    public void onClick(int position);
}
