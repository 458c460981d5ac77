/*
 * Derives, for a given year, the values a tide calculation needs for each of the seven entries of
 * the static tables: nodal factors in F, equilibrium arguments in V0U, and from them FH, FHS, FHSS
 * and VUG. The constructor is the only entry point. It first runs computeNodalFactors at mid-year
 * (year + 0.5), which obtains the lunar angles and the year-dependent coefficients. It then runs
 * computeEquilibriumArguments, which combines fundamental arguments for the whole year with lunar
 * angles at mid-year. The private arrays are shared scratch, so intermediates is overwritten by
 * every helper and must be read before the next helper runs; on the constructor's path every angle
 * is in radians.
 */
package com.renmeren.mbpp.util;

public class Arcots {
    // Tidal constituent names
    public static final String[] MA = {
            "M2", "S2", "N2", "K2", "K1", "01", "P1"
    };
    // Amplitudes of the constituents
    public static final double[] H = {
            25.10d, 15.80d, 4.60d, 4.40d, 18.20d, 5.00d, 5.90d
    };
    // Phases of the constituents
    public static final double[] G = {4.842d, 4.955d, 4.815d, 4.752d, 1.215d, 1.079d, 1.133d};
    // Angular speeds of the constituents
    public static final double[] S = {0.50586805d, 0.52359878d, 0.49636692d, 0.52503234d, 0.26251617d, 0.24335188d, 0.26108261d};
    // FH multiplied by the angular speed
    public double[] FHS = new double[7];
    // FHS multiplied by the angular speed
    public double[] FHSS = new double[7];
    /**
     * Five lunar angles filled by computeLunarAngles; indices 0 and 1 feed the nodal factors, and
     * indices 1 to 4 feed the argument sums.
     */
    private double[] angles = new double[5];
    /**
     * Seven year-dependent factors built by computeTimeCoefficients and read only when
     * computeNodalFactors forms F.
     */
    private double[] coefficients = new double[7];
    /**
     * Raw argument sums before reduction into one turn; index 1 is never written and stays 0.
     */
    private double[] combinedArguments = new double[7];
    // Equilibrium arguments of the constituents
    public double[] V0U = new double[7];
    /**
     * Three polynomials in centuries since 1900, each taken modulo 360 and then converted to
     * radians when asked.
     */
    private double[] fundamentalArguments = new double[3];
    /**
     * Sixteen-slot scratch shared by every helper; a slot's value holds only until the next helper
     * call overwrites it.
     */
    private double[] intermediates = new double[16];
    // Nodal factors of the constituents
    public double[] F = new double[7];
    /**
     * Six constants from computeTimeCoefficients, read by computeLunarAngles and by the
     * coefficient formulas.
     */
    private double[] orbitConstants = new double[6];
    // Equilibrium argument minus phase
    public double[] VUG = new double[7];
    // Nodal factor multiplied by the amplitude
    public double[] FH = new double[7];
    /**
     * The year as a double; it goes to computeEquilibriumArguments without the half-year offset.
     */
    public double Y;

    public Arcots(int year) {
        this.Y = year;
        // Nodal factors and lunar angles are evaluated at mid-year, so 2000 gives Abar = 2000.5,
        // while the fundamental arguments use 2000 itself.
        double Abar = year + 0.5d;
        computeNodalFactors(Abar);
        computeEquilibriumArguments(this.Y, Abar, 1);
        // Each constituent combines its table entries with this year's F and V0U, e.g. FH[0] =
        // F[0] × 25.10, FHS = FH × S and FHSS = FH × S².
        for (int i = 0; i < 7; i++) {
            this.FH[i] = this.F[i] * H[i];
            this.FHS[i] = this.FH[i] * S[i];
            this.FHSS[i] = this.FHS[i] * S[i];
            this.VUG[i] = this.V0U[i] - G[i];
        }
    }

    /**
     * Fills F from angles[0], angles[1] and the coefficients for the given year.
     */
    private void computeNodalFactors(double year) {
        this.angles = computeLunarAngles(year, 1);
        computeTimeCoefficients(year);
        // Slots 0 to 3 now hold sin, sin², sin of twice, and cos² of half of angles[0], replacing
        // the helpers' scratch.
        this.intermediates[0] = Math.sin(this.angles[0]);
        this.intermediates[1] = this.intermediates[0] * this.intermediates[0];
        this.intermediates[2] = Math.sin(this.angles[0] * 2.0d);
        this.intermediates[3] = Math.cos(this.angles[0] / 2.0d) * Math.cos(this.angles[0] / 2.0d);
        // F[0] is coefficients[0] · cos⁴(angles[0]/2); F[2] copies it, while F[1] and F[6] are
        // fixed at 1.
        this.F[0] = this.coefficients[0] * this.intermediates[3] * this.intermediates[3];
        this.F[1] = 1.0d;
        this.F[2] = this.F[0];
        // F[3] and F[4] are square roots of quadratics in sin² and sin 2× of angles[0], weighted
        // by cos of 2·angles[1] and of angles[1]; when that sine term is 0, each reduces to
        // √coefficients[6].
        this.F[3] = Math.sqrt(this.coefficients[2] * this.intermediates[1] * this.intermediates[1] + this.coefficients[5] * this.intermediates[1] * Math.cos(this.angles[1] * 2.0d) + this.coefficients[6]);
        this.F[4] = Math.sqrt(this.coefficients[1] * this.intermediates[2] * this.intermediates[2] + this.coefficients[4] * this.intermediates[2] * Math.cos(this.angles[1]) + this.coefficients[6]);
        // F[5] = coefficients[3] · sin(angles[0]) · cos²(angles[0]/2).
        this.F[5] = (this.coefficients[3] * 1.0d) * this.intermediates[0] * this.intermediates[3];
        this.F[6] = 1.0d;
    }

    /**
     * Returns the shared angles array itself, so every caller sees the same storage; RADIANS == 1
     * keeps radians, and any other value converts all five angles to degrees.
     */
    private double[] computeLunarAngles(double year, int RADIANS) {
        // orbitConstants must be current for this year before the atan and acos terms below read
        // them.
        computeTimeCoefficients(year);
        // The mean longitude always comes back in radians, because 1 is passed whatever RADIANS
        // is.
        double AP = computeMeanLongitude(year, 1);
        this.intermediates[0] = AP / 2.0d;
        // tan(AP/2) is formed as sine over cosine; slot 1 is read by both atan terms that make up
        // angles[1].
        this.intermediates[1] = Math.sin(this.intermediates[0]) / Math.cos(this.intermediates[0]);
        this.intermediates[2] = Float11.atan(this.orbitConstants[2] * this.intermediates[1]);
        this.angles[0] = Float11.acos(this.orbitConstants[0] - (this.orbitConstants[1] * Math.cos(AP)));
        this.intermediates[3] = Math.sin(this.angles[0] * 2.0d);
        this.intermediates[4] = Math.sin(this.angles[0]) * Math.sin(this.angles[0]);
        this.angles[1] = this.intermediates[2] - Float11.atan(this.orbitConstants[3] * this.intermediates[1]);
        this.intermediates[5] = this.angles[1] * 2.0d;
        this.angles[2] = Float11.atan((this.intermediates[3] * Math.sin(this.angles[1])) / (this.orbitConstants[4] + (this.intermediates[3] * Math.cos(this.angles[1]))));
        this.angles[3] = Float11.atan((this.intermediates[4] * Math.sin(this.intermediates[5])) / (this.orbitConstants[5] + (this.intermediates[4] * Math.cos(this.intermediates[5]))));
        // angles[4] = angles[1] + AP − 2·intermediates[2].
        this.angles[4] = (this.angles[1] + AP) - (this.intermediates[2] * 2.0d);
        // Adding one full turn lifts values in (−2π, 0) into [0, 2π), e.g. −0.5 becomes about
        // 5.783.
        for (int i = 0; i < 5; i++) {
            if (this.angles[i] < 0.0d) {
                this.angles[i] += 6.28318530718d;
            }
        }
        if (RADIANS == 1) {
            return this.angles;
        }
        for (int i = 0; i < 5; i++) {
            this.angles[i] = (this.angles[i] * 180.0d) / 3.14159265359d;
        }
        return this.angles;
    }

    /**
     * Rebuilds intermediates, orbitConstants and coefficients from year − 1900 alone;
     * intermediates[6] is 180/π, so each division by it turns a degree value into radians. For
     * 2000.5, intermediates[3] is 100.5.
     */
    private void computeTimeCoefficients(double year) {
        this.intermediates[0] = 0.45987564d;
        this.intermediates[1] = 0.05490056d;
        this.intermediates[2] = 5.14537628d;
        this.intermediates[3] = 1.0d * year;
        this.intermediates[3] = this.intermediates[3] - 1900.0d;
        this.intermediates[4] = (0.01675104d - (this.intermediates[3] * 4.18e-07d)) - ((this.intermediates[3] * 1.26E-11d) * this.intermediates[3]);
        this.intermediates[5] = 23.452294d - (this.intermediates[3] * 1.30111E-4d);
        this.intermediates[6] = 57.29577951308232d;
        this.intermediates[7] = Math.sin(this.intermediates[2] / this.intermediates[6]);
        this.intermediates[8] = Math.sin(this.intermediates[5] / this.intermediates[6]);
        this.intermediates[9] = (this.intermediates[5] - this.intermediates[2]) / 2.0d;
        this.intermediates[10] = (this.intermediates[5] + this.intermediates[2]) / 2.0d;
        this.intermediates[11] = Math.sin((this.intermediates[5] * 2.0d) / this.intermediates[6]);
        this.intermediates[12] = Math.cos((this.intermediates[5] * 0.5d) / this.intermediates[6]);
        this.intermediates[13] = Math.cos((this.intermediates[2] * 0.5d) / this.intermediates[6]);
        this.intermediates[14] = 1.0d - ((this.intermediates[7] * 1.5d) * this.intermediates[7]);
        this.orbitConstants[0] = Math.cos(this.intermediates[2] / this.intermediates[6]) * Math.cos(this.intermediates[5] / this.intermediates[6]);
        this.orbitConstants[1] = this.intermediates[7] * this.intermediates[8];
        this.orbitConstants[2] = Math.cos(this.intermediates[9] / this.intermediates[6]) / Math.cos(this.intermediates[10] / this.intermediates[6]);
        this.orbitConstants[3] = Math.sin(this.intermediates[9] / this.intermediates[6]) / Math.sin(this.intermediates[10] / this.intermediates[6]);
        // intermediates[15] scales both orbitConstants[4] and orbitConstants[5], so it must be set
        // before them.
        this.intermediates[15] = (this.intermediates[0] * ((this.intermediates[4] * 1.5d) * this.intermediates[4] + 1.0d)) / (this.intermediates[1] * (this.intermediates[1] * 1.5d) + 1.0d);
        this.orbitConstants[4] = this.intermediates[15] * this.intermediates[11];
        this.orbitConstants[5] = (this.intermediates[15] * this.intermediates[8]) * this.intermediates[8];
        // coefficients[0] = 1 / (intermediates[12] · intermediates[13])⁴.
        this.coefficients[0] = 1.0d / (this.intermediates[12] * this.intermediates[13] * (this.intermediates[12] * this.intermediates[13]) * (this.intermediates[12] * this.intermediates[13]) * (this.intermediates[12] * this.intermediates[13]));
        this.coefficients[1] = 1.0d / ((this.orbitConstants[4] + (this.intermediates[14] * this.intermediates[11])) * (this.orbitConstants[4] + (this.intermediates[14] * this.intermediates[11])));
        this.coefficients[2] = 1.0d / (this.orbitConstants[5] + ((this.intermediates[14] * this.intermediates[8]) * this.intermediates[8])) / (this.orbitConstants[5] + ((this.intermediates[14] * this.intermediates[8]) * this.intermediates[8]));
        // These steps divide down to 1 / (intermediates[12]² · intermediates[13]⁴ ·
        // intermediates[8]).
        this.coefficients[3] = (1.0d / this.intermediates[12]) / this.intermediates[12];
        this.coefficients[3] = this.coefficients[3] / this.intermediates[13];
        this.coefficients[3] = this.coefficients[3] / this.intermediates[13];
        this.coefficients[3] = this.coefficients[3] / this.intermediates[13];
        this.coefficients[3] = this.coefficients[3] / this.intermediates[13];
        this.coefficients[3] = this.coefficients[3] / this.intermediates[8];
        // coefficients[4] to coefficients[6] are built from coefficients[1] and coefficients[2],
        // so they must follow them.
        this.coefficients[4] = (this.orbitConstants[4] * 2.0d) * this.coefficients[1];
        this.coefficients[5] = (this.orbitConstants[5] * 2.0d) * this.coefficients[2];
        this.coefficients[6] = (this.coefficients[1] * this.orbitConstants[4]) * this.orbitConstants[4];
    }

    /**
     * Counts days since 1900 as 365 per year plus one leap day per four whole years (integer
     * division), then converts to centuries T. For 2000.5: M = 100.5, days = 36682.5 + 24 + 0.5 =
     * 36707, T ≈ 1.00498 and P ≈ −1684.6; five additions of 360 give about 115.4 degrees.
     */
    private double computeMeanLongitude(double year, int RADIANS) {
        double M = year;
        M -= 1900.0d;
        double S = M * 365.0d;
        S += (((int) M - 1) / 4) + 0.5d;
        double T = S / 36525.0d;
        double P = 259.182533d - (T * 1934.142397d);
        P += 0.002106d * (T * T);
        P = P + (((T * T) * T) * 2.22e-06d);
        // Only negative values are raised, so the result is never negative but a positive P is not
        // reduced below 360.
        while (P < 0.0d) {
            P += 360.0d;
        }
        // RADIANS == 0 returns degrees; any other value returns radians.
        if (RADIANS == 0) {
            return P;
        }
        return (3.14159265359d * P) / 180.0d;
    }

    /**
     * Sums the fundamental arguments for the whole year with the mid-year lunar angles for each
     * constituent, then reduces each sum into [0, twoPI) for V0U. RADIANS picks the unit of the
     * quarter-turn constants and is passed on so that every term shares one unit.
     */
    private void computeEquilibriumArguments(double year, double Abar, int RADIANS) {
        double twoPI;
        double PI4;
        double PI12;
        if (RADIANS == 1) {
            twoPI = 6.28318530718d;
            PI4 = 1.570796326795d;
            PI12 = 4.712388980385d;
        } else {
            twoPI = 360.0d;
            PI4 = 90.0d;
            PI12 = 270.0d;
        }
        computeFundamentalArguments(year, RADIANS);
        // Called for its effect on angles; the returned array is that same field, so the result is
        // not kept.
        computeLunarAngles(Abar, RADIANS);
        // Index 0 = 2 · (fundamentalArguments[0] − fundamentalArguments[1] + angles[4] −
        // angles[1]).
        this.combinedArguments[0] = ((this.fundamentalArguments[0] - this.fundamentalArguments[1]) + this.angles[4]) - this.angles[1];
        this.combinedArguments[0] *= 2.0d;
        this.combinedArguments[2] = ((((((this.fundamentalArguments[0] + this.angles[4]) - this.angles[1]) * 2.0d) - (this.fundamentalArguments[1] * 3.0d)) + (this.fundamentalArguments[2] * 1.0d)) + 0.0d) + 0.0d;
        this.combinedArguments[3] = ((this.fundamentalArguments[0] * 2.0d) + 0.0d) - this.angles[3];
        this.combinedArguments[4] = ((this.fundamentalArguments[0] + PI4) + 0.0d) - this.angles[2];
        this.combinedArguments[5] = ((this.fundamentalArguments[0] - (this.fundamentalArguments[1] * 2.0d)) + PI12) + (this.angles[4] * 2.0d) + 0.0d;
        this.combinedArguments[5] = this.combinedArguments[5] - this.angles[1];
        this.combinedArguments[6] = (PI12 + 0.0d) - this.fundamentalArguments[0];
        // Java's % keeps the sign of the dividend, so the sum is raised until it is not negative
        // before the remainder is taken. For example, −7.0 rad becomes −0.717, then 5.566, and V0U
        // is 5.566.
        for (int i = 0; i < 7; i++) {
            if (i != 1) {
                this.combinedArguments[i] += twoPI;
                while (this.combinedArguments[i] < 0.0d) {
                    this.combinedArguments[i] += twoPI;
                }
                this.V0U[i] = this.combinedArguments[i] % twoPI;
            }
        }
        // Index 1 is skipped above and set to 0, because combinedArguments[1] is never assigned.
        this.V0U[1] = 0.0d;
    }

    /**
     * Uses the same day count as computeMeanLongitude, but for the whole year: 2000 gives days =
     * 36500 + 24 + 0.5 = 36524.5 and T ≈ 0.999986. The % 360 step leaves a negative result
     * negative, and RADIANS != 0 converts to radians.
     */
    private void computeFundamentalArguments(double year, int RADIANS) {
        double M = year;
        M -= 1900.0d;
        double S = M * 365.0d;
        S += (((int) M - 1) / 4) + 0.5d;
        double T = S / 36525.0d;
        this.fundamentalArguments[0] = 279.696678d + (36000.768925d * T);
        this.fundamentalArguments[0] = this.fundamentalArguments[0] + (0.0003025d * (T * T));
        this.fundamentalArguments[1] = 270.437422d + (481267.892d * T);
        this.fundamentalArguments[1] = this.fundamentalArguments[1] + (0.002525d * (T * T));
        this.fundamentalArguments[1] = this.fundamentalArguments[1] + (1.89E-6d * ((T * T) * T));
        this.fundamentalArguments[2] = 334.328019d + (4069.032206d * T);
        this.fundamentalArguments[2] = this.fundamentalArguments[2] - (0.010344d * (T * T));
        this.fundamentalArguments[2] = this.fundamentalArguments[2] - (1.25E-5d * ((T * T) * T));
        for (int i = 0; i < 3; i++) {
            this.fundamentalArguments[i] = this.fundamentalArguments[i] % 360.0d;
        }
        if (RADIANS != 0) {
            for (int i = 0; i < 3; i++) {
                this.fundamentalArguments[i] = (this.fundamentalArguments[i] * 3.14159265359d) / 180.0d;
            }
        }
    }

    // Power series approximation of arctan
    private double arctan(double x) {
        int opt = 1;
        double answer = x;
        double xx = 1.0d * x;
        for (int p = 3; p < 1000; p += 2) {
            opt *= -1;
            xx = (xx * x) * x;
            answer += (opt * xx) / p;
        }
        return answer;
    }

    // Power series approximation of arccos via arcsin(sqrt(1 - x^2))
    private double arccos(double x) {
        double y = Math.sqrt(1.0d - (x * x));
        int opt = 1;
        double answer = y;
        double num = answer;
        int denom = 1;
        for (int p = 3; p < 25; p += 2) {
            opt *= p - 2;
            denom *= p - 1;
            num = (num * y) * y;
            answer += ((opt * num) / denom) / p;
        }
        return answer;
    }
}
