/*
 * Stand-in for the image picker's settings, kept as the app sets them (obfuscated setter names as
 * the app calls them). This picker picks one whole image; crop settings are kept, not applied.
 */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    private static final ImagePicker instance = new ImagePicker();

    private ImageLoader imageLoader;
    private CropImageView.Style style;
    private boolean multiMode;
    private boolean saveRectangle;
    private boolean crop;
    private boolean showCamera;
    private int outPutX;
    private int outPutY;
    private int focusWidth;
    private int focusHeight;

    public static ImagePicker getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void a(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void b(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void c(boolean crop) {
        this.crop = crop;
    }

    public void d(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void a(int outPutX) {
        this.outPutX = outPutX;
    }

    public void b(int outPutY) {
        this.outPutY = outPutY;
    }

    public void c(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void d(int focusHeight) {
        this.focusHeight = focusHeight;
    }
}
