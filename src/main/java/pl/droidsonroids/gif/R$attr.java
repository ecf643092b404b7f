/*
 * Integer resource IDs for three custom XML view attributes.
 */
package pl.droidsonroids.gif;

public final class R$attr {
    public static final int freezesAnimation = 2130772024;
    public static final int gifSource = 2130772022;
    public static final int isOpaque = 2130772023;
}
