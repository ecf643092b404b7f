package com.evrovan.haha.sogouhaha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrovan.haha.sogouhaha.config.AppConstants;
import com.evrovan.haha.sogouhaha.view.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ImageActivityTest extends TestSupport {

    private ImageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("url", url);
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    @Test
    public void wideAndTallImagesAreShownTallOnesCropped() {
        ImageActivity wide = open("http://m.funsite.example/image/1200x400.png");
        waitFor("wide image", () -> wide.scaleImageView.isReady());
        assertEquals(1200, wide.scaleImageView.getSWidth());
        assertEquals(400, wide.scaleImageView.getSHeight());
        assertEquals(SubsamplingScaleImageView.SCALE_TYPE_CENTER_INSIDE, wide.scaleImageView.getMinimumScaleType());

        ImageActivity tall = open("http://m.funsite.example/image/300x1500.png");
        waitFor("tall image", () -> tall.scaleImageView.isReady());
        assertEquals(1500, tall.scaleImageView.getSHeight());
        assertEquals(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP, tall.scaleImageView.getMinimumScaleType());
    }

    @Test
    public void saveWritesTheImageIntoTheAppDirectory() {
        ImageActivity screen = open("http://m.funsite.example/image/64x64.png");
        screen.findViewById(R.id.save_button).performClick();
        waitFor("saved toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppConstants.appDirectory, "64x64.png").length() > 0);
    }

    @Test
    public void failedSaveShowsItsMessage() {
        ImageActivity screen = open("http://m.funsite.example/missing/gone.png");
        screen.findViewById(R.id.save_button).performClick();
        waitFor("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlThatIsNoImageReportsTheLoadErrorAndTheScreenStays() {
        ImageActivity screen = open("http://m.funsite.example/image/notimage.png");
        waitFor("load error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.image_load_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.scaleImageView.isReady());
        assertFalse(screen.isFinishing());
    }
}
