/* Stand-in for catnip's Iterate (not the real class): only what the telririo mod and its example host call. */
package net.createmod.catnip.data;

/** Arrays to loop over. */
public final class Iterate {
    public static final boolean[] trueAndFalse = {true, false};

    private Iterate() {}
}
