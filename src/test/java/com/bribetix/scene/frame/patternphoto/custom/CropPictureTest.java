/*
 * Runs each cropper activity on a picture file made in the cache folder. For the shared ones, the
 * test starts from the screen that opens them: it answers the screen's pick request with that file
 * and runs the cropper the screen then starts. Loading and saving finish off the main thread, so
 * the helpers mix looper idling with real sleeps until the cropper finishes. A canvas shadow
 * records the source rectangle of partial bitmap draws and can be made to throw, which lets the
 * tests check the pan result and the failure paths on save. Its static fields are shared by every
 * test that installs the shadow.
 */
package com.bribetix.scene.frame.patternphoto.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.LockPatternView;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPictureActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.wallpaper.WallpaperActivity;
import com.bribetix.scene.frame.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four croppers, each given a picture as the gallery picker returns it and, where the app has
 * one, started by the screen that uses it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CropPictureTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** A picture file of that size, as the gallery picker returns it. */
    private Uri picture(int width, int height) {
        // The picture is solid blue, so only its size matters to the croppers.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // `uptimeMillis` in the name keeps pictures made within one test apart. Two calls in the
        // same millisecond would share a file.
        File file = new File(ctx.getCacheDir(), "pick" + SystemClock.uptimeMillis() + ".png");
        ImageUtils.saveBitmap(file.getPath(), bitmap, Bitmap.CompressFormat.PNG);
        return Uri.fromFile(file);
    }

    /**
     * Each of the 25 rounds moves the main looper on by 20 ms and also sleeps 20 ms of real time.
     * That gives about 500 ms of each per call, so both posted callbacks and background threads
     * get to run.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void waitFinishing(Activity activity) throws Exception {
        // Gives up after 200 settles, about 100 s of real sleep, then fails on the assertion if
        // the activity is still open.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) settle();
        assertTrue(activity.isFinishing());
    }

    /** The picker's answer to the screen's pick request; returns the cropper it starts. */
    private static Intent pick(Activity screen, Uri picture) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen must first have started an `ACTION_PICK` request for a result. The picked
        // file goes back as its data, and the next started activity is taken to be the cropper.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        return shadow.getNextStartedActivityForResult().intent;
    }

    /** Runs the cropper the intent names: loads, turns right once, saves, returns OK. */
    private static Activity crop(Intent intent, int saveId) throws Exception {
        // The cropper class is read from the intent's component, so the same helper runs whichever
        // cropper the screen chose.
        Activity cropper = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        // Each click is followed by a settle, because rotating and saving may finish
        // asynchronously.
        cropper.findViewById(R.id.right_rotate).performClick();
        settle();
        cropper.findViewById(saveId).performClick();
        waitFinishing(cropper);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        return cropper;
    }

    @Test
    public void squarePictureTurnsAndSavesTheNamedFile() throws Exception {
        Intent intent = new Intent(ctx, CropPictureActivity.class).setData(picture(300, 400))
                .putExtra("UNLOCK_BITMAP_PATH", "pnin_3.jpg");
        CropPictureActivity cropper = Robolectric.buildActivity(CropPictureActivity.class, intent).setup().get();
        settle();
        cropper.findViewById(R.id.right_rotate).performClick();
        // Turning right swaps the sides, so a 300×400 source becomes 400 wide.
        assertEquals(400, cropper.sourceBitmap.getWidth());
        cropper.findViewById(R.id.button_save).performClick();
        waitFinishing(cropper);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // The saved file goes to `ImageUtils.getFilePath` under the name passed in
        // `UNLOCK_BITMAP_PATH`.
        assertTrue(new File(ImageUtils.getFilePath(ctx, "pnin_3.jpg")).isFile());
    }

    @Test
    public void gridPictureFromItsStyleEditorSavesTwelvePieces() throws Exception {
        LockGPictureActivity editor = Robolectric.buildActivity(LockGPictureActivity.class).setup().get();
        editor.findViewById(R.id.preview).performClick();
        crop(pick(editor, picture(300, 400)), R.id.button_save);
        // The grid crop writes twelve pieces, named by index from "0" to "11".
        for (int i = 0; i < 12; i++) assertTrue(new File(ImageUtils.getGridPicturePath(ctx, "" + i)).isFile());
    }

    @Test
    public void backgroundFromWallpaperScreenBecomesTheSelectedWallpaper() throws Exception {
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        screen.findViewById(R.id.action_add).performClick();
        Intent intent = pick(screen, picture(600, 400));
        // The wallpaper screen's cropper saves with `positive_button` and returns the saved file
        // path in the "path" extra.
        Intent result = shadowOf(crop(intent, R.id.positive_button)).getResultIntent();
        assertTrue(new File(result.getStringExtra("path")).isFile());
        // The cropper's result is handed back to the screen under the cropper's own intent. The
        // screen then selects the new background at index 1 and closes.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals(1, new PreferenceStore(ctx).getInt("CURRENT_BACKGROUND_INDEX", 0));
        assertTrue(screen.isFinishing());
    }

    /** Records the source rectangle of the last bitmap drawn from a part of another; throws failure when set. */
    @Implements(Canvas.class)
    public static class SourceRecordingCanvas extends ShadowLegacyCanvas {
        static Rect lastSource;
        static RuntimeException failure;

        @Implementation
        @Override
        protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            if (failure != null) throw failure;
            // The rectangle is copied, because the caller may change its own `src` after drawing.
            lastSource = src == null ? null : new Rect(src);
            super.drawBitmap(bitmap, src, dst, paint);
        }
    }

    @Test
    @Config(shadows = SourceRecordingCanvas.class)
    public void backgroundCropFollowsThePan() throws Exception {
        Intent intent = new Intent(ctx, CropBackgroundActivity.class).setData(picture(600, 400))
                .putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
        CropBackgroundActivity cropper = Robolectric.buildActivity(CropBackgroundActivity.class, intent).setup().get();
        settle();
        // Dragging the picture right by dx puts the part dx left of its middle under the frame.
        float y = cropper.zoomView.viewHeight / 2f;
        float dx = cropper.zoomView.frameRect.width() * 0.3f;
        // With the picture centred, the frame's left edge lies at half of the image width minus
        // the frame width. The check on the next line keeps `dx` smaller than that, so the dragged
        // crop stays inside the picture.
        float centredLeft = (cropper.zoomView.imageWidth - cropper.zoomView.frameRect.width()) / 2;
        assertTrue(dx > 0 && centredLeft > dx);
        cropper.zoomView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Moving the finger right by `dx` pulls the picture right. The saved crop should then
        // start `dx` further left in image space: `centredLeft - dx`, within 2 px.
        cropper.zoomView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, y, 0));
        cropper.zoomView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100 + dx, y, 0));
        cropper.findViewById(R.id.positive_button).performClick();
        waitFinishing(cropper);
        assertEquals(centredLeft - dx, SourceRecordingCanvas.lastSource.left, 2);
    }

    @Test
    public void shapedDotFromCustomPatternIsDrawnByTheLockScreenPattern() throws Exception {
        CustomImageActivity custom = Robolectric.buildActivity(CustomImageActivity.class).setup().get();
        custom.findViewById(R.id.custom_point_normal).performClick();
        Intent intent = pick(custom, picture(400, 400));
        // The custom pattern screen asks the cropper to write the normal dot file named
        // "ptnormal.png".
        assertEquals("ptnormal.png", intent.getStringExtra("PATTERN_BITMAP_PATH"));
        crop(intent, R.id.button_save);
        assertTrue(new File(ImageUtils.getPointNormalPath(ctx)).isFile());
        custom.findViewById(R.id.button_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        assertEquals("PATTERN_CUSTOM_IMAGE", LockStyleConfig.getInstance(ctx).patternSource);

        // An in-app dot style chosen earlier stays stored; the custom source still draws the new dot.
        PreferenceStore prefs = new PreferenceStore(ctx);
        // The stored style ids are deliberately swapped drawables, so a drawing that used them
        // would not show the custom file's path.
        prefs.putInt("PATTERN_STYLE_ID", R.drawable.ptpressed);
        prefs.putInt("PATTERN_STYLE_PRESSED_ID", R.drawable.ptnormal);
        prefs.putString("LOCK_PATTERN_SOURCE", "PATTERN_CUSTOM_IMAGE");
        // The view is measured with a zero spec and laid out at its measured size, so it draws at
        // its default size.
        LockPatternView pattern = new LockPatternView(ctx, null);
        pattern.configure(true, 1.0f);
        pattern.measure(0, 0);
        pattern.layout(0, 0, pattern.getMeasuredWidth(), pattern.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(pattern.getWidth(), pattern.getHeight(), Bitmap.Config.ARGB_8888);
        pattern.draw(new Canvas(drawn));
        // Under legacy graphics mode, the bitmap's description records what was drawn onto it. The
        // custom dot file's path must appear in it.
        String drawing = shadowOf(drawn).getDescription();
        assertTrue(drawing, drawing.contains(ImageUtils.getPointNormalPath(ctx)));
    }

    @Test
    public void unreadablePictureEndsInEachCroppersFailurePath() throws Exception {
        // The file is never created, so each cropper fails to load it.
        Uri missing = Uri.fromFile(new File(ctx.getCacheDir(), "missing.png"));
        // All four croppers get the same intent with every extra any of them reads. Each must
        // finish without `RESULT_OK`.
        for (Class<?> type : new Class<?>[]{CropPictureActivity.class, CropGridPictureActivity.class, CropBackgroundActivity.class, CropShapeActivity.class}) {
            Intent intent = new Intent(ctx, type).setData(missing).putExtra("UNLOCK_BITMAP_PATH", "x.jpg")
                    .putExtra("PATTERN_BITMAP_PATH", "ptnormal.png").putExtra("EXTRA_IMAGE_FROM", "EXTRA_IMAGE_FROM_GALLERY");
            Activity cropper = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            waitFinishing(cropper);
            assertNotEquals(type.getSimpleName(), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        }
        // A failed load must not leave an output file under the requested name.
        assertFalse(new File(ImageUtils.getFilePath(ctx, "x.jpg")).exists());
    }

    /** Saves in the cropper with drawing failing as given; the cropper must close without RESULT_OK. */
    private void assertSaveFails(Class<?> type, RuntimeException failure) throws Exception {
        Intent intent = new Intent(ctx, type).setData(picture(300, 400)).putExtra("UNLOCK_BITMAP_PATH", "blocked.jpg")
                .putExtra("PATTERN_BITMAP_PATH", "ptnormal.png");
        Activity cropper = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        settle();
        // The failure is set only after loading has settled, so only drawing during save throws.
        // The `finally` clears it so later canvases in the test draw normally.
        SourceRecordingCanvas.failure = failure;
        try {
            cropper.findViewById(R.id.button_save).performClick();
        } finally {
            SourceRecordingCanvas.failure = null;
        }
        waitFinishing(cropper);
        assertNotEquals(type.getSimpleName(), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
    }

    @Test
    @Config(shadows = SourceRecordingCanvas.class)
    public void failedSaveEndsInEachCroppersFailurePath() throws Exception {
        for (Class<?> type : new Class<?>[]{CropPictureActivity.class, CropGridPictureActivity.class, CropShapeActivity.class}) {
            assertSaveFails(type, new IllegalStateException("drawing failed"));
        }
        // A folder where the file goes: the write fails.
        assertTrue(new File(ImageUtils.getFilePath(ctx, "blocked.jpg")).mkdirs());
        assertTrue(new File(ImageUtils.getGridPicturePath(ctx, "5")).mkdirs());
        assertSaveFails(CropPictureActivity.class, null);
        assertSaveFails(CropGridPictureActivity.class, null);
        assertTrue(new File(ImageUtils.getPointNormalPath(ctx)).mkdirs());
        assertSaveFails(CropShapeActivity.class, null);
    }
}
