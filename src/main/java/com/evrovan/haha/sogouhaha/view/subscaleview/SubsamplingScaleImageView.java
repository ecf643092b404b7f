package com.evrovan.haha.sogouhaha.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.ClassDecoderFactory;
import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.DecoderFactory;
import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.RegionDecoder;
import com.evrovan.haha.sogouhaha.view.subscaleview.decoder.SkiaImageRegionDecoder;

/**
 * Shows a large image file without decoding it whole: the size is read off the main thread, then
 * the image is decoded subsampled to the view's size and shown in the minimum scale type and the
 * state it was given.
 */
public class SubsamplingScaleImageView extends View {

    /**
     * This tag is used for debug logging only.
     */
    static final String TAG = SubsamplingScaleImageView.class.getSimpleName();

    /**
     * The whole image fits the view.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * The image fills the view; what does not fit is cut.
     */
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    /**
     * The part of the image to show; null for all of it.
     */
    Rect sRegion;
    OnImageEventListener onImageEventListener;

    private final DecoderFactory<? extends RegionDecoder> decoderFactory =
            new ClassDecoderFactory<RegionDecoder>(SkiaImageRegionDecoder.class);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private ImageViewState state;
    /**
     * The bitmap stays null until a decode finishes, and onDraw draws nothing while it is null.
     */
    private Bitmap bitmap;
    /**
     * These are the source size after rotation, not the bitmap size; the bitmap may be subsampled.
     */
    private int sWidth;
    private int sHeight;

    public interface OnImageEventListener {
        void onImageLoadError(Exception e);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static void debug(String message) {
        Log.d(TAG, message);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        onImageEventListener = listener;
    }

    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
        invalidate();
    }

    public void setImage(ImageSource source, ImageViewState state) {
        // Clearing the bitmap stops the old image from being drawn while the new one loads.
        this.state = state;
        bitmap = null;
        new TilesInitTask(this, getContext(), decoderFactory, source.getUri())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The image's rotation in degrees from its EXIF data; 0 when it has none.
     */
    int getExifOrientation(Context context, String sourceUri) {
        try {
            int orientation = new ExifInterface(Uri.parse(sourceUri).getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        } catch (Exception e) {
            debug("no exif orientation: " + e);
        }
        return 0;
    }

    /**
     * Decodes the image at the largest subsample that still fills the view.
     */
    void initialiseTileMap(RegionDecoder decoder, int sWidth, int sHeight, int sOrientation) {
        Rect region = sRegion != null ? sRegion : new Rect(0, 0, sWidth, sHeight);
        // Each doubling halves both sides while the decoded width stays at or above the view
        // width. For example, a 4000 px source in a 1080 px view gives 2, which decodes 2000 px
        // wide, because 4000/4 = 1000 is already below 1080.
        int sampleSize = 1;
        // Before layout the width is 0, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        while (sWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        Bitmap decoded = decoder.decodeRegion(region, sampleSize);
        // The decoder is recycled after this single decode, so decoding again needs a new decoder.
        decoder.recycle();
        // The EXIF and state rotations add up; for example, 270 + 180 = 450 % 360 = 90.
        int orientation = (sOrientation + (state == null ? 0 : state.orientation)) % 360;
        if (orientation != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(orientation);
            decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), rotation, true);
        }
        bitmap = decoded;
        // At 90 or 270 degrees the sides swap, so the fit and centring below use the rotated
        // shape.
        this.sWidth = orientation % 180 == 0 ? sWidth : sHeight;
        this.sHeight = orientation % 180 == 0 ? sHeight : sWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For a 1080x1920 view and a 4000x3000 image the ratios are 0.27 and 0.64. Centre-inside
        // takes 0.27 and centre-crop takes 0.64.
        float fit = minimumScaleType == SCALE_TYPE_CENTER_CROP
                ? Math.max(getWidth() / (float) sWidth, getHeight() / (float) sHeight)
                : Math.min(getWidth() / (float) sWidth, getHeight() / (float) sHeight);
        float scale = state == null ? fit : Math.max(fit, state.scale);
        float x = state == null ? sWidth / 2f : state.center.x;
        float y = state == null ? sHeight / 2f : state.center.y;
        float tx = place(getWidth() / 2f - x * scale, sWidth * scale, getWidth());
        float ty = place(getHeight() / 2f - y * scale, sHeight * scale, getHeight());
        matrix.reset();
        // Dividing by the bitmap size undoes the subsampling. For example, 4000 px × 0.27 over a
        // 2000 px bitmap gives 0.54.
        matrix.postScale(sWidth * scale / bitmap.getWidth(), sHeight * scale / bitmap.getHeight());
        matrix.postTranslate(tx, ty);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Keeps the image over the whole view where it is larger, and centred where it is smaller.
     */
    private static float place(float translate, float scaled, float view) {
        if (scaled <= view) {
            return (view - scaled) / 2f;
        }
        // The translation is clamped so that no gap shows. For example, a 2000 px image in a 1080
        // px view stays between -920 and 0.
        return Math.max(view - scaled, Math.min(0, translate));
    }
}
