/*
 * One shared Random serves every call. Adding one to max - min makes the upper bound reachable, so
 * getRandom(3, 3) always returns 3.
 */
package com.talsazo.unmillonen60sDemo.utils;

import java.util.Random;

public class Util {

    private static final Random RANDOM = new Random();

    /**
     * Entero aleatorio entre a y b, ambos incluidos, en cualquier orden: getRandom(40, 25) da de
     * 25 a 40.
     */
    public static int getRandom(int a, int b) {
        int min = Math.min(a, b);
        int max = Math.max(a, b);
        return min + RANDOM.nextInt(max - min + 1);
    }
}
