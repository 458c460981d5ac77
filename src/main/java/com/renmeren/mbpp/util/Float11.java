package com.renmeren.mbpp.util;

/**
 * Math functions that Arcots and PlimovanjeView call by these names.
 */
public class Float11 {
    public static double atan(double x) {
        return Math.atan(x);
    }

    public static double acos(double x) {
        return Math.acos(x);
    }

    public static double pow(double x, double y) {
        return Math.pow(x, y);
    }
}
