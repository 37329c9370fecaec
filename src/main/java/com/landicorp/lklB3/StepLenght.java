package com.landicorp.lklB3;

/**
 * The wearer's step length in cm, walking and running.
 */
public class StepLenght {
    public int walk;
    public int run;
}
