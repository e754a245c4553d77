/*
 * Holds a single int type code; the seven constants declared here are distinct values it can take.
 */
package com.pelvitec.sy.plugin.event;

public class ActivityLife {

    public static final int finishAct = 66;
    public static final int onActivityResumed = 3;
    public static final int onActivityPaused = 4;
    public static final int showMessage = 55;
    public static final int mainToZhiBo = 44;
    public static final int mainToFuli = 33;
    public static final int mainToNewGame = 77;
    public int type;

    public ActivityLife(int type) {
        this.type = type;
    }
}
