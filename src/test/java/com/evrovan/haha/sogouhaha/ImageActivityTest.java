/*
 * Checks how ImageActivity shows, saves and fails on images from the test server. Display is
 * judged by reading the pixels its scaleImageView draws, and saving and failures by the toasts it
 * shows. Each test opens the screen with a url extra. Loading and saving finish asynchronously, so
 * the tests poll with waitFor instead of checking once.
 */
package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evrovan.haha.sogouhaha.config.AppConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native graphics mode makes view.draw render real pixels into a Bitmap, which the colour checks
 * depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageActivityTest extends TestSupport {

    /** The colour of the app server stand-in's images. */
    private static final int IMAGE_COLOR = 0xFF1E88E5;

    private ImageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    /**
     * The colour that the view draws at x, y.
     */
    private static int pixel(View view, int x, int y) {
        // The bitmap has the view's own size, so x and y must fall inside the view. A view not yet
        // laid out has zero width or height, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void wideAndTallImagesAreShownTallOnesCropped() {
        View wide = open("http://m.funsite.example/image/1200x400.png").scaleImageView;
        // The centre turns IMAGE_COLOR once the image has loaded and been drawn.
        waitFor("wide image", () -> pixel(wide, wide.getWidth() / 2, wide.getHeight() / 2) == IMAGE_COLOR);
        // Two pixels from the top edge is not IMAGE_COLOR, so the wide image is drawn whole with
        // empty space above it.
        assertNotEquals(IMAGE_COLOR, pixel(wide, wide.getWidth() / 2, 2));

        View tall = open("http://m.funsite.example/image/300x1500.png").scaleImageView;
        waitFor("tall image", () -> pixel(tall, tall.getWidth() / 2, tall.getHeight() / 2) == IMAGE_COLOR);
        // The top left corner is IMAGE_COLOR, so the tall image fills the view's width and is cut
        // off top and bottom, leaving no gap.
        assertEquals(IMAGE_COLOR, pixel(tall, 2, 2));
    }

    @Test
    public void saveWritesTheImageIntoTheAppDirectory() {
        ImageActivity screen = open("http://m.funsite.example/image/64x64.png");
        screen.findViewById(R.id.save_button).performClick();
        waitFor("saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        // The saved file is named after the url's last path segment, here 64x64.png. length is 0
        // for a missing file, so a positive length shows that bytes were written.
        assertTrue(new File(AppConstants.appDirectory, "64x64.png").length() > 0);
    }

    @Test
    public void failedSaveShowsItsMessage() {
        ImageActivity screen = open("http://m.funsite.example/missing/gone.png");
        screen.findViewById(R.id.save_button).performClick();
        waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        // For a url the server does not have, the save reports the server's status text, "Not
        // Found", as its toast.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlThatIsNoImageReportsTheLoadErrorAndTheScreenStays() {
        ImageActivity screen = open("http://m.funsite.example/image/notimage.png");
        waitFor("load error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.image_load_fail), ShadowToast.getTextOfLatestToast());
        // A url that does not decode as an image shows image_load_fail, and the screen does not
        // finish.
        assertFalse(screen.isFinishing());
    }
}
