package com.renmeren.mbpp;

/**
 * Luna faza za dan, iz starosti lune od znane mlaje (6. 1. 2000, 18:14 UTC).
 */
public class MoonCalculation {
    private static final double SYNODIC_MONTH = 29.530588853;
    private static final double NEW_MOON_2000 = 2451550.26;  //Julijanski dan

    private static final String[] PHASE_NAMES = {
            "New", "Waxing crescent", "First quarter", "Waxing gibbous",
            "Full", "Waning gibbous", "Third quarter", "Waning crescent"
    };

    /**
     * @param year leto, month 1-12, day dan v mesecu
     * @return faza 0-7 (0 mlaj, 4 ščip) opoldne tega dne
     */
    public int moonPhase(int year, int month, int day) {
        double age = (julianDay(year, month, day) - NEW_MOON_2000) % SYNODIC_MONTH;
        if (age < 0)
            age += SYNODIC_MONTH;
        return (int) Math.floor(age / SYNODIC_MONTH * 8 + 0.5) % 8;
    }

    public String phaseName(int phase) {
        return PHASE_NAMES[phase];
    }

    // Julijanski dan opoldne po gregorijanskem koledarju
    private static double julianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
