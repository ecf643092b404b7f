/*
 * Groups those attribute IDs into per-view arrays, each paired with index constants.
 */
package pl.droidsonroids.gif;

public final class R$styleable {
    public static final int[] GifTextureView = new int[]{R$attr.gifSource, R$attr.isOpaque};
    /**
     * Each index constant matches its attribute's position in the array above.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = new int[]{R$attr.freezesAnimation};
    public static final int GifView_freezesAnimation = 0;
}
