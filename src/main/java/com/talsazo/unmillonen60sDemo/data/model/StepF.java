/*
 * Maps a step level to the money shown for it, using a fixed six-entry table.
 */
package com.talsazo.unmillonen60sDemo.data.model;

/**
 * Dinero que se juega en un escalon segun su nivel: el premio mayor de la lista de dinero de ese
 * nivel en TheWallViewManager.
 */
public class StepF {

    private static final int[] MONEY_LEVELS = {10000, 20000, 50000, 100000, 200000, 500000};

    public static int getMoneyLevel(int level) {
        // TheWallViewManager deja la primera lista para cualquier otro nivel
        if (level < 0 || level >= MONEY_LEVELS.length) return MONEY_LEVELS[0];
        // Level 3 gives 100000; level -1 or level 6 falls back to 10000.
        return MONEY_LEVELS[level];
    }
}
