/*
 * Drives the lock style list: every row holds a grid of cells, and clicking a cell's background
 * starts an editor for a result with request code 3. The test walks every row and every cell in
 * order, collecting the editors started, and compares them with the expected list in order. It
 * then hands the list a cancelled result for the last editor.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bribetix.scene.frame.patternphoto.custom.CustomImageActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockCircleStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockDPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPictureActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockLPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockMyLoverStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockMyNameStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPictureStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPuzzleStyleActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockSlideStyleActivity;
import com.bribetix.scene.frame.slide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock style list: each of its twelve styles starts its editor (LockSaveTest opens it from the
 * home tile and applies editors through it), and a cancelled editor leaves it open.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleListTest {

    @Test
    public void theListOffersTwelveStylesEachStartingItsEditorAndACancelledEditorLeavesTheListOpen() {
        // Rows are built through the adapter's `getView` with no recycled view, so the test sees
        // the cells the adapter itself produces.
        LockStyleActivity list = Robolectric.buildActivity(LockStyleActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listview);
        List<String> opened = new ArrayList<String>();
        ShadowActivity.IntentForResult started = null;
        // Cells are visited row by row and then left to right, so `opened` records click order.
        // This order is what the expected list below is checked against.
        for (int r = 0; r < rows.getAdapter().getCount(); r++) {
            GridView grid = (GridView) rows.getAdapter().getView(r, null, rows).findViewById(R.id.default_grid);
            ListAdapter cells = grid.getAdapter();
            for (int c = 0; c < cells.getCount(); c++) {
                // The click goes to the cell's `background_layout`, not the cell itself, so that
                // view must carry the click handler.
                cells.getView(c, null, grid).findViewById(R.id.background_layout).performClick();
                started = shadowOf(list).getNextStartedActivityForResult();
                // Every cell must use request code 3, so the list's result handling sees the same
                // code whichever editor answers.
                assertEquals(3, started.requestCode);
                opened.add(started.intent.getComponent().getClassName());
            }
        }
        // Twelve names in this exact order: adding, removing or reordering a style in the grids
        // changes this list.
        assertEquals(Arrays.asList(LockSlideStyleActivity.class.getName(), LockPatternActivity.class.getName(),
                LockNumberStyleActivity.class.getName(), LockDPictureStyleActivity.class.getName(),
                LockPPictureStyleActivity.class.getName(), LockLPictureStyleActivity.class.getName(),
                LockMyNameStyleActivity.class.getName(), LockMyLoverStyleActivity.class.getName(),
                LockCircleStyleActivity.class.getName(), LockPuzzleStyleActivity.class.getName(),
                CustomImageActivity.class.getName(), LockGPictureActivity.class.getName()), opened);

        // `started` holds the last cell's request, here the grid picture editor. Cancelling it
        // must not close the list.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(list.isFinishing());
    }
}
