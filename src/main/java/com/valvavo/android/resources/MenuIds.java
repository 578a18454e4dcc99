/*
 * Four int identifiers valued 2131689472 through 2131689475; only gamemenu is a blank final set
 * statically.
 */
package com.valvavo.android.resources;

@SuppressWarnings("unused")
public final class MenuIds {
    public static final int gamemenu;
    public static final int pirates = 2131689473;
    public static final int scoremenu = 2131689474;
    public static final int status = 2131689475;

    static {
        gamemenu = 2131689472;
    }
}
