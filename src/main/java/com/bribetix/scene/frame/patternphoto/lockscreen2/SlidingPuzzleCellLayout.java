/*
 * Shows a lock-screen cell with a puzzle image and a caption, taken from a saved image file and
 * settings. The constructor resolves the file; onFinishInflate reloads the image fresh and applies
 * the caption text, colour and font once. setMessageVisible later fades only the image.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.BitmapFitter;
import com.bribetix.scene.frame.patternphoto.ads.Constants;
import com.bribetix.scene.frame.patternphoto.ads.FeatureSupport;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.slide.R;

import java.io.File;

public class SlidingPuzzleCellLayout extends LockScreenLayout {

    private RecyclingImageView puzzleImage;
    private TextView puzzleText;
    private LinearLayout puzzleLayout;
    private int photoSize;
    private File puzzleFile;

    public SlidingPuzzleCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The image is sized with the same myname_size dimension as the name cell.
        photoSize = this.context.getResources().getDimensionPixelSize(R.dimen.myname_size);
        this.puzzleFile = new File(ImageUtils.getPuzzlePhotoPath(this.context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        puzzleLayout = (LinearLayout)findViewById(R.id.puzzle_layout);
        puzzleImage = (RecyclingImageView) findViewById(R.id.puzzle_iv);
        puzzleText = (TextView) findViewById(R.id.puzzle_tv);

        try {
            if(this.puzzleFile.exists()){
                // The cached copy for this path is dropped first, so the image is decoded from the
                // file again and a file replaced at the same path shows its new content.
                BitmapFitter.getInstance(context).removeCache(ImageUtils.getPuzzlePhotoPath(LockerApplication.getInstance()));
                BitmapFitter.getInstance(context).loadBitmap(ImageUtils.getPuzzlePhotoPath(LockerApplication.getInstance()), puzzleImage, photoSize, photoSize, false);
            }
        } catch (Exception e) {
        }

        // The caption shows when it was changed or FeatureSupport says text should show, white and
        // empty by default.
        if (settings.getBoolean("PUZZLE_NAME_CHANGE", false) || FeatureSupport.shouldShowText(this.context, this.settings)) {
            puzzleText.setVisibility(View.VISIBLE);
            puzzleText.setTextColor(settings.getInt("PUZZLE_COLOR", context.getResources().getColor(android.R.color.white)));
            puzzleText.setText(settings.getString("PUZZLE_TEXT", ""));
        }
        if(FeatureSupport.isFontSupported()){
            int puzzleTextFontId = settings.getInt("PUZZLE_FONT", 0);
            if(puzzleTextFontId != 0){
                // Here the stored id indexes FONT_FILE_NAMES directly: id 3 loads
                // FONT_FILE_NAMES[3], and an id past the array's end throws, with nothing here to
                // catch it.
                Typeface tf = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), Constants.FONT_FILE_NAMES[puzzleTextFontId]);
                puzzleText.setTypeface(tf);
            } else {
                puzzleText.setTypeface(null);
            }
        }
    }

    /**
     * Only the image fades, true hiding it and false bringing it back, while the caption stays.
     */
    @Override
    void setMessageVisible(boolean visible) {
        if (visible) {
            fadeOutView(puzzleImage);
        } else {
            fadeInView(puzzleImage);
        }
    }


}
