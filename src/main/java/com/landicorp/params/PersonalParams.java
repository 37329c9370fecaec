package com.landicorp.params;

/**
 * The wearer's data the band counts calories and distance with. sex: 0 female, 1 male;
 * birthday: yyyyMMdd.
 */
public class PersonalParams {
    public int height;
    public int weight;
    public int sex;
    public String birthday;
}
