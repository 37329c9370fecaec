package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * An entry of the bound-elders list (findUserBindList); no field of it is read.
 */
public class Family implements Serializable {
}
