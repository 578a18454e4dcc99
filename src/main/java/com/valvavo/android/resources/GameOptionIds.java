/*
 * Holds fourteen int identifiers, one per named option, whose values run without a gap from
 * 2131492864 at empireid to 2131492877 at treasurepct in declaration order. Only the first and
 * last are compile-time constants; the other twelve are blank finals set once in the static
 * initializer.
 */
package com.valvavo.android.resources;

@SuppressWarnings("unused")
public final class GameOptionIds {
    public static final int empireid = 2131492864;
    public static final int locationIds;
    public static final int locations;
    public static final int newbackground;
    public static final int newdifficulty;
    public static final int newgender;
    public static final int newnationality;
    public static final int newshiptype;
    public static final int newshiptypeid;
    public static final int repairtype;
    public static final int savefrequency;
    public static final int scorediff;
    public static final int scoremode;
    public static final int treasurepct = 2131492877;

    static {
        // Fields assigned here are not constant variables, so they cannot be switch case labels,
        // and each read is a field access that first triggers this class's initialization.
        locationIds = 2131492865;
        locations = 2131492866;
        newbackground = 2131492867;
        newdifficulty = 2131492868;
        newgender = 2131492869;
        newnationality = 2131492870;
        newshiptype = 2131492871;
        newshiptypeid = 2131492872;
        repairtype = 2131492873;
        savefrequency = 2131492874;
        scorediff = 2131492875;
        scoremode = 2131492876;
    }
}
