/*
 * Unboxes a list of Integer into a new int array of the same length and order; a null element
 * throws NullPointerException.
 */
package com.garnetro.mizhi.util;

import java.util.List;

public class IntArrayConverter {

    public static int[] toIntArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
