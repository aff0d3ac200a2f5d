/*
 * Renders a postcard image and saves it. process decodes the background and turns it upright from
 * its EXIF orientation. It then draws a white frame, a wrapped bold caption near the top and an
 * optional overlay in the bottom-right corner. All sizes are scaled so they look as they would on
 * this screen with the image shown at full screen width. saveToGallery writes the result as JPEG
 * to the app cache, then tries to add it to the shared image collection, returning paths for both.
 * processAndSave chains the two, using a time-stamped file name in the DCIM folder.
 */
package com.brirobex.jimbo_experience_engine.services;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PostcardService {
    private static final String TAG = "PS";

    /**
     * A single stateless instance; the private constructor keeps it the only one.
     */
    private static final PostcardService _instance = new PostcardService();
    public static PostcardService getInstance() {
        return _instance;
    }
    private PostcardService() { }


    /**
     * With centre alignment, each line of a layout is centred on the x origin, which process moves
     * to the bitmap's middle. The shadow is black with no offset, so it forms a halo around the
     * letters.
     */
    private TextPaint textPaint(float fontSizePx, int color, Typeface typeface, int shadowRadius) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setTextSize(fontSizePx);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        textPaint.setShadowLayer(shadowRadius,
                0, 0, Color.BLACK);
        return textPaint;
    }

    public Map<String, String> processAndSave(Context context, String postcardBackgroundImagePath, String postcardOverlayImagePath, String fontFile, String text) throws IOException {
        Bitmap bitmap = process(postcardBackgroundImagePath, postcardOverlayImagePath, fontFile, text);
        // The name carries a yyyyMMddHHmmss timestamp, so two saves within the same second get the
        // same name.
        return saveToGallery(context, bitmap, "postcard" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg", "image/jpeg", Environment.DIRECTORY_DCIM);
    }

    public Bitmap process(String postcardBackgroundImagePath, String postcardOverlayImagePath, String fontFile, String text) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as mutable so that a Canvas can draw on it.
        options.inMutable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(postcardBackgroundImagePath, options);
        try {
            ExifInterface exif = new ExifInterface(postcardBackgroundImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            double rotate = 0;
            // Any other orientation value, flipped ones included, leaves the angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate((float) rotate);
            // A new rotated bitmap replaces the decoded one, which is recycled to free its memory.
            // For 90 or 270 degrees, width and height swap.
            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = tempBitmap;
        } catch (IOException e) {
            // Not an image with exif
        }

        Canvas canvas = new Canvas(bitmap);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Example: a 2160 px wide image on a 1080 px wide screen gives ratio 2, so every size
        // below is doubled.
        float ratio = (float)bitmap.getWidth() / (float)displayMetrics.widthPixels;

        // Continuing the example with density 3 and font scale 1: text of 30 sp is 90 px, doubled
        // to 180 px. The 20 dp margin becomes 120 px and the 8 dp shadow becomes 48 px.
        int textPixelSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, displayMetrics) * ratio);
        int myMarginPixelSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, displayMetrics) * ratio);
        int shadowRadiusPixelSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics) * ratio);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(myMarginPixelSize);

        // The stroke is centred on the bitmap's edges, so only half its width falls inside the
        // image, 60 px in the example.
        Rect mRect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(mRect, mPaint);

        TextPaint textPaint = textPaint(textPixelSize, Color.WHITE,
                Typeface.create(Typeface.createFromFile(fontFile), Typeface.BOLD),
                shadowRadiusPixelSize);
        // The wrap width leaves one margin on each side. The layout is drawn starting two margins
        // below the top.
        StaticLayout sl = new StaticLayout(text, textPaint, bitmap.getWidth() - (myMarginPixelSize * 2),
                Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.0f, false);
        float x = bitmap.getWidth() / 2.0f;
        canvas.save();
        canvas.translate(x, myMarginPixelSize * 2);
        sl.draw(canvas);
        canvas.restore();

        // A missing or unreadable overlay path decodes to null, and the overlay is then skipped.
        Bitmap postcardOverLay = BitmapFactory.decodeFile(postcardOverlayImagePath);
        if (postcardOverLay != null) {
            int scaledWidth = Math.round(0.25f * bitmap.getWidth());
            int scaledHeight = Math.round(0.25f * bitmap.getHeight());
            // The square's side is a quarter of the shorter image side: a 2000 x 1500 image gives
            // min(500, 375) = 375 px. The overlay is stretched to that square whatever its own
            // shape.
            int dim = Math.min(scaledWidth, scaledHeight);


            // The square's bottom-right corner sits one margin in from the image's bottom-right
            // corner.
            canvas.drawBitmap(postcardOverLay, null,
                    new Rect(
                            bitmap.getWidth() - myMarginPixelSize - dim, bitmap.getHeight() - myMarginPixelSize - dim,
                            bitmap.getWidth() - myMarginPixelSize, bitmap.getHeight() - myMarginPixelSize),
                    null);
        }

        return bitmap;
    }

    /**
     * The cache file is written first and always kept: previewPath points to it, and imageUri
     * starts as its file URI. If adding to the media store succeeds, imageUri is replaced by the
     * content URI. Any exception there is logged and the file URI stays.
     */
    public Map<String, String> saveToGallery(Context context, Bitmap bitmap, String filename, String mimeType, String directory) throws IOException {

        File photoFile = new File(context.getCacheDir(), filename);

        FileOutputStream fos = new FileOutputStream(photoFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        fos.close();

        Uri imageUri = Uri.fromFile(photoFile);

        Map<String, String> uriMap = new HashMap<>();
        uriMap.put("previewPath", photoFile.getAbsolutePath());
        uriMap.put("imageUri",  imageUri.toString());


        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            // DATE_ADDED and DATE_MODIFIED are in seconds, while DATE_TAKEN below is in
            // milliseconds.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.MediaColumns.SIZE, photoFile.length());

            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // RELATIVE_PATH and DATE_TAKEN are set only on Android 10 and later, where the
            // directory argument chooses the folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Images.Media.RELATIVE_PATH, directory);
            }

            imageUri = resolver.insert(uri, values);

            // The bitmap is compressed a second time straight into the new media entry instead of
            // being copied from the cache file.
            OutputStream fos2 = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos2);
            fos2.close();

            uriMap.put("imageUri", imageUri.toString());
        } catch (Exception e) {
            Log.w(TAG, "Error saving image to gallery", e);
        }
        return uriMap;
    }

    /**
     * Expects a content URI, such as the imageUri from saveToGallery. The count of deleted rows is
     * ignored.
     */
    public void deleteImage(Context context, String imageUri) {
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        resolver.delete(Uri.parse(imageUri), null, null);
    }
}
