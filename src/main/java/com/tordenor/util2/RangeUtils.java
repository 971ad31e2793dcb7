/*
 * True when index lies outside 0 to size - 1, so every index when size is zero or less.
 */
package com.tordenor.util2;

public class RangeUtils {

    public static boolean isOutOfRange(int index, int size) {
        return index < 0 || index >= size;
    }
}
