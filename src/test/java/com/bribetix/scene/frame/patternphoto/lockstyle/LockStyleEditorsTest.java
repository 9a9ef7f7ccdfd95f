/*
 * Opens each lock style editor under Robolectric, taps cells in its pager tabs and answers the
 * picture requests it starts. It then presses Apply and checks the preference keys and picture
 * files the editor writes. The helpers follow the editor's own order. open() builds and idles the
 * activity, tab() shows a page and tapCell() clicks a grid cell. pickPicture() answers the gallery
 * and leaves the cropper request queued, then cropDone() writes the cropped files and answers that
 * request. apply() waits for the editor to finish with RESULT_OK. Native graphics mode lets the
 * saved pictures be decoded and their pixels checked.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.activity.LockPatternActivity;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.custom.CropGridPictureActivity;
import com.bribetix.scene.frame.patternphoto.custom.CropPictureActivity;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.idle;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.resetSingletons;
import static com.bribetix.scene.frame.patternphoto.lockscreen.LockScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock style editors as the style list opens them: each tab changes the preview, Apply stores
 * the style's keys and returns RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockStyleEditorsTest {
    /**
     * Both are built per test instance, so each test reads prefs through its own PreferenceStore
     * on the shared application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    /** LockStyleConfig is a process-wide singleton: each test starts from the stored prefs. */
    @Before
    public void freshConfig() throws Exception {
        resetSingletons();
    }

    private static <T extends Activity> T open(Class<T> editor) {
        // setup() creates, starts and resumes the editor and makes it visible; idle(0) then runs
        // the work it posted.
        T activity = Robolectric.buildActivity(editor).setup().get();
        idle(0);
        return activity;
    }

    /** Shows tab i of the editor's pager and returns its page. */
    private static View tab(Activity editor, int i) {
        ViewPager pager = (ViewPager) editor.findViewById(R.id.pager);
        pager.setCurrentItem(i, false);
        idle(0);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** Taps cell pos of the page's grid, on the cell's view clickId. */
    private static void tapCell(View page, int pos, int clickId) {
        // A tab's page may be the grid itself or hold one deeper in its tree.
        GridView grid = page instanceof GridView ? (GridView) page : findGrid((ViewGroup) page);
        // The click goes to the view clickId inside the cell rather than to the cell, and pos
        // counts the grid's laid-out children.
        grid.getChildAt(pos).findViewById(clickId).performClick();
        idle(0);
    }

    private static GridView findGrid(ViewGroup group) {
        // Depth-first search: the first GridView found is returned, and null means the tree holds
        // none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GridView) return (GridView) child;
            if (child instanceof ViewGroup && findGrid((ViewGroup) child) != null) return findGrid((ViewGroup) child);
        }
        return null;
    }

    /** Presses Apply and waits for the editor's apply thread to finish it. */
    public static void apply(Activity editor) throws InterruptedException {
        editor.findViewById(R.id.button_apply).performClick();
        // Apply completes on another thread, so the test polls up to 1000 times at 10 ms, about 10
        // s, idling the main looper on each pass before asserting the editor finished.
        for (int i = 0; i < 1000 && !editor.isFinishing(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    private int color(int index) {
        // Resolves entry index of Constants.TEXT_COLOR_IDS to its colour, the value a tap on
        // colour cell index is expected to store.
        return app.getResources().getColor(Constants.TEXT_COLOR_IDS[index]);
    }

    /** Answers the editor's last request OK with the data; returns the request. */
    private static ShadowActivity.IntentForResult answer(Activity editor, Intent data) {
        // getNextStartedActivityForResult removes the request from the queue, so successive calls
        // answer requests in the order they were started.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, data);
        idle(0);
        return request;
    }

    /** Answers the editor's gallery request (16) and returns the cropper it starts next. */
    private Intent pickPicture(Activity editor) {
        // The gallery answer is a file URI; peek leaves the cropper request queued, so cropDone's
        // answer reaches it.
        assertEquals(16, answer(editor, new Intent().setData(Uri.parse("file:///sdcard/photo.jpg"))).requestCode);
        return shadowOf(editor).peekNextStartedActivityForResult().intent;
    }

    /** Stands for the cropper: writes its picture file and returns OK to the editor. */
    private void cropDone(Activity editor, String... files) {
        // A 120 by 120 solid red bitmap is saved as PNG under each given name; with no names only
        // the answer is sent.
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (String file : files) {
            ImageUtils.saveBitmap(ImageUtils.getFilePath(app, file), picture, Bitmap.CompressFormat.PNG);
        }
        answer(editor, new Intent());
    }

    @Test
    public void slideEditorStoresColourFontSizeAndText() throws Exception {
        LockSlideStyleActivity editor = open(LockSlideStyleActivity.class);
        EditText word = (EditText) editor.findViewById(R.id.lock_word);

        tapCell(tab(editor, 0), 3, R.id.text_color);
        assertEquals(color(3), word.getCurrentTextColor());
        tapCell(tab(editor, 1), 2, R.id.typeface_id);
        assertNotNull(word.getTypeface());
        // The default-font cell, bound on a recycled cell that showed a font, shows the default.
        GridView fonts = (GridView) tab(editor, 1);
        // Calls getView directly, passing child 2's view as the recycled view for position 0.
        View reused = fonts.getAdapter().getView(0, fonts.getChildAt(2), fonts);
        assertEquals(Typeface.DEFAULT, ((TextView) reused.findViewById(R.id.typeface_id)).getTypeface());
        ((DiscreteSeekBar) tab(editor, 2).findViewById(R.id.word_size)).setProgress(30);
        // The trailing space is dropped on Apply: SLIDE_TEXT must read Hello.
        word.setText("Hello ");
        apply(editor);

        assertEquals(color(3), prefs.getInt("SLIDE_COLOR", 0));
        assertEquals("Hello", prefs.getString("SLIDE_TEXT", ""));
        assertEquals(2, prefs.getInt("SLIDE_FONT", 0));
        // Progress 30 on the size bar must store exactly 51 as SLIDE_FONT_SIZE.
        assertEquals(51f, prefs.getFloat("SLIDE_FONT_SIZE", 0f), 0f);
    }

    @Test
    public void numberEditorSetsDigitShapeAndColour() throws Exception {
        LockNumberStyleActivity editor = open(LockNumberStyleActivity.class);
        tapCell(tab(editor, 0), 2, R.id.item_layout);
        tapCell(tab(editor, 1), 4, R.id.item_layout);
        // No Apply is pressed: the taps must update the LockStyleConfig singleton at once, with
        // the shape kept as the tapped index 2.
        LockStyleConfig config = LockStyleConfig.getInstance(app);
        assertEquals(2, config.digitShapeResId);
        assertEquals(color(4), config.digitColor);
    }

    @Test
    public void patternPickersStoreTheTappedDotPair() throws Exception {
        for (Class<? extends Activity> picker : new Class[] { LockPatternActivity.class, LockPatternCategoryActivity.class }) {
            Activity editor = open(picker);
            tapCell(tab(editor, 1), 2, R.id.item_layout);
            apply(editor);
            // Cell 2 stores the normal and pressed ids found at index 2 of the matching Constants
            // arrays.
            assertEquals(Constants.CARTOONS_PATTERN_IDS[2], prefs.getInt("PATTERN_STYLE_ID", 0));
            assertEquals(Constants.CARTOONS_PATTERN_PRESSED_IDS[2], prefs.getInt("PATTERN_STYLE_PRESSED_ID", 0));
            // Resets the key so that the second picker must store it again for its check to pass.
            prefs.putInt("PATTERN_STYLE_ID", 0);
        }
    }

    @Test
    public void myNameEditorSavesTheShapedPhotoForTheLockScreen() throws Exception {
        // Kept as a controller so the editor can be paused and resumed around the pattern result,
        // as happens when returning from another activity.
        ActivityController<LockMyNameStyleActivity> screen = Robolectric.buildActivity(LockMyNameStyleActivity.class).setup();
        LockMyNameStyleActivity editor = screen.get();
        tab(editor, 0).findViewById(R.id.unlock_pattern).performClick();
        ShadowActivity.IntentForResult pattern = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(LockPatternCategoryActivity.class.getName(), pattern.intent.getComponent().getClassName());
        screen.pause();
        shadowOf(editor).receiveResult(pattern.intent, Activity.RESULT_OK, new Intent());
        screen.resume();
        idle(0);
        // After the pattern result, the pattern choice is marked as selected.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.unlock_pattern_selected).getVisibility());
        editor.findViewById(R.id.myname).performClick();
        Intent crop = pickPicture(editor);
        assertEquals(CropPictureActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is given the file name myphoto.jpg, which cropDone then writes.
        assertEquals("myphoto.jpg", crop.getStringExtra("UNLOCK_BITMAP_PATH"));
        cropDone(editor, "myphoto.jpg");

        tapCell(tab(editor, 2), 1, R.id.item_layout);
        tapCell(tab(editor, 3), 5, R.id.item_layout);
        ((EditText) editor.findViewById(R.id.myname_text)).setText("Ann");
        apply(editor);

        assertEquals("Ann", prefs.getString("MYNAME_TEXT", ""));
        assertEquals(1, prefs.getInt("MYNAME_SHAP", 0));
        assertEquals(color(5), prefs.getInt("MYNAME_COLOR", 0));
        assertTrue(prefs.getBoolean("MY_NAME_CHANGE", false));
        // Choosing the pattern unlock must store 2 under UNLOCK_MYNAME.
        assertEquals(2, prefs.getInt("UNLOCK_MYNAME", 0));
        Bitmap shaped = BitmapFactory.decodeStream(new FileInputStream(ImageUtils.getMyPhotoPath(app)));
        // The saved photo is cut to the chosen shape: the corner pixel has alpha under 128 while
        // the centre keeps the cropped red.
        assertTrue(Color.alpha(shaped.getPixel(0, 0)) < 128);
        assertEquals(Color.RED, shaped.getPixel(shaped.getWidth() / 2, shaped.getHeight() / 2));
    }

    @Test
    public void myLoverEditorStoresItsOwnShapeKeyAndUnlockChoice() throws Exception {
        LockMyLoverStyleActivity editor = open(LockMyLoverStyleActivity.class);
        // The digit unlock choice starts a request with code 4, which is answered OK with no data.
        tab(editor, 0).findViewById(R.id.unlock_digit).performClick();
        assertEquals(4, answer(editor, new Intent()).requestCode);
        editor.findViewById(R.id.mygirlview).performClick();
        assertEquals("mygirl.jpg", pickPicture(editor).getStringExtra("UNLOCK_BITMAP_PATH"));
        cropDone(editor, "mygirl.jpg");
        tapCell(tab(editor, 2), 6, R.id.item_layout);
        apply(editor);

        // Digit unlock is stored as 1 and the shape goes under MYLOVER_BORDER_SHAP, while
        // MYNAME_SHAP must stay at its -1 default.
        assertEquals(1, prefs.getInt("UNLOCK_MYLOVER", 0));
        assertEquals(color(6), prefs.getInt("MYLOVER_COLOR", 0));
        assertEquals(1, prefs.getInt("MYLOVER_BORDER_SHAP", -1));
        assertEquals(-1, prefs.getInt("MYNAME_SHAP", -1));
        // Only the girl photo must be written, matching the single crop of mygirl.jpg.
        assertTrue(new File(ImageUtils.getGirlPhotoPath(app)).exists());
        assertFalse(new File(ImageUtils.getBoyPhotoPath(app)).exists());
    }

    @Test
    public void puzzleEditorStoresShapeColourAndFont() throws Exception {
        LockPuzzleStyleActivity editor = open(LockPuzzleStyleActivity.class);
        tapCell(tab(editor, 1), 3, R.id.typeface_id);
        tapCell(tab(editor, 2), 2, R.id.item_layout);
        tapCell(tab(editor, 3), 7, R.id.item_layout);
        editor.findViewById(R.id.myname).performClick();
        pickPicture(editor);
        cropDone(editor, "puzzle.jpg");
        apply(editor);

        // Each value is the tapped index: font cell 3, shape cell 2, and colour cell 7 resolved
        // through color(7).
        assertEquals(3, prefs.getInt("PUZZLE_FONT", 0));
        assertEquals(2, prefs.getInt("PUZZLE_SHAP", 0));
        assertEquals(color(7), prefs.getInt("PUZZLE_COLOR", 0));
        assertTrue(new File(ImageUtils.getPuzzlePhotoPath(app)).exists());
    }

    @Test
    public void pictureKeypadEditorCropsTheTappedDigitAndStoresItsStyle() throws Exception {
        LockDPictureStyleActivity editor = open(LockDPictureStyleActivity.class);
        View preview = editor.findViewById(R.id.love_locker);
        // The preview is treated as 5.5 cells wide; for a 550 px preview the cell is 100 and the
        // tap lands at (275, 230).
        float cell = preview.getWidth() / 5.5f;
        tap(preview, 2.75f * cell, 2.3f * cell);
        // The tap stores the hit digit under HIT_NUMBER, and that digit names the crop file pnin_
        // plus the digit.
        String digit = prefs.getString("HIT_NUMBER", "");
        assertEquals("pnin_" + digit + ".jpg", pickPicture(editor).getStringExtra("UNLOCK_BITMAP_PATH"));
        // No file is written here, yet after Apply the mask for that digit must exist.
        cropDone(editor);
        tapCell(tab(editor, 0), 1, R.id.item_layout);
        tapCell(tab(editor, 1), 2, R.id.item_layout);
        // One click on border_switch must turn PICTURE_SHOW_BORDER on.
        tab(editor, 2).findViewById(R.id.border_switch).performClick();
        apply(editor);

        assertEquals(1, prefs.getInt("PICTURE_STYLE_SHAPE", 0));
        assertTrue(prefs.getBoolean("PICTURE_SHOW_BORDER", false));
        assertEquals(color(2), prefs.getInt("PICTURE_FONT_COLOR", 0));
        assertTrue(new File(ImageUtils.getStyleThreeMaskPath(app, digit)).exists());
    }

    @Test
    public void heartAndCircleKeypadEditorsStoreTheirOwnKeys() throws Exception {
        LockLPictureStyleActivity heart = open(LockLPictureStyleActivity.class);
        tapCell(tab(heart, 1), 2, R.id.item_layout);
        ((DiscreteSeekBar) tab(heart, 2).findViewById(R.id.scale)).setProgress(40);
        // Scale progress 40 must store 1.1 under LPICTURE_PICTURE_SCALE, within 0.001.
        apply(heart);
        assertEquals(color(2), prefs.getInt("LPICTURE_FONT_COLOR", 0));
        assertEquals(1.1f, prefs.getFloat("LPICTURE_PICTURE_SCALE", 0f), 0.001f);

        LockCircleStyleActivity circle = open(LockCircleStyleActivity.class);
        tapCell(tab(circle, 0), 3, R.id.item_layout);
        tab(circle, 2).findViewById(R.id.number_switch).performClick();
        apply(circle);
        assertEquals(3, prefs.getInt("CIRCLE_STYLE_SHAPE", 0));
        // Read with a default of true, so a false result proves one click on number_switch wrote
        // the value.
        assertFalse(prefs.getBoolean("CIRCLE_SHOW_DIGIT", true));
    }

    @Test
    public void picturePatternEditorCropsTheTappedDotAndStoresItsStyle() throws Exception {
        LockPPictureStyleActivity editor = open(LockPPictureStyleActivity.class);
        View preview = editor.findViewById(R.id.love_locker);
        // A tap at the preview centre picks the dot whose picture is cropped as ppin_ plus its
        // digit.
        tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        String digit = prefs.getString("HIT_NUMBER", "");
        assertEquals("ppin_" + digit + ".jpg", pickPicture(editor).getStringExtra("UNLOCK_BITMAP_PATH"));
        cropDone(editor);
        tapCell(tab(editor, 1), 5, R.id.item_layout);
        apply(editor);

        assertEquals(color(5), prefs.getInt("PPICTURE_BORDER_COLOR", 0));
        assertTrue(new File(ImageUtils.getPinMaskPath(app, digit)).exists());
    }

    @Test
    public void gridPictureEditorWaitsForAPictureThenStoresItsStyle() throws Exception {
        LockGPictureActivity editor = open(LockGPictureActivity.class);
        editor.findViewById(R.id.image_add).performClick();
        // image_add leads through the gallery to the grid cropper rather than the single-picture
        // one.
        assertEquals(CropGridPictureActivity.class.getName(), pickPicture(editor).getComponent().getClassName());
        cropDone(editor, "grid_0.jpg", "grid_1.jpg", "grid_2.jpg", "grid_3.jpg", "grid_4.jpg", "grid_5.jpg",
                "grid_6.jpg", "grid_7.jpg", "grid_8.jpg", "grid_9.jpg", "grid_10.jpg", "grid_11.jpg");
        // Answering the cropper marks the grid picture as added before Apply is pressed.
        assertTrue(prefs.getBoolean("GRID_PICTURE_ADDED", false));
        tapCell(tab(editor, 0), 3, R.id.item_layout);
        apply(editor);
        assertEquals(color(3), prefs.getInt("GRID_FONT_COLOR", 0));
        // No shape chosen (-1): each piece fills its whole cell.
        Bitmap piece = BitmapFactory.decodeFile(ImageUtils.getGridMaskPath(app, "0"));
        // The sample point at one fifth of the width and height lies near the corner, so it stays
        // red only if no shape was cut.
        assertEquals(Color.RED, piece.getPixel(piece.getWidth() / 5, piece.getHeight() / 5));
    }
}
