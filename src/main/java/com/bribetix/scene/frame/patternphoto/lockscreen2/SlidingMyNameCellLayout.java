/*
 * Shows a lock-screen cell with one personal photo and a name, taken from a photo file and saved
 * settings. The constructor resolves the photo file; onFinishInflate checks that it exists and
 * applies the photo, name text, colour and font once. setMessageVisible later fades just the
 * photo.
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

public class SlidingMyNameCellLayout extends LockScreenLayout {

    private RecyclingImageView photoImage;
    private TextView nameView;
    private LinearLayout photoLayout;
    private int photoSize;
    private File photoFile;

    public SlidingMyNameCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoSize = this.context.getResources().getDimensionPixelSize(R.dimen.myname_size);
        this.photoFile = new File(ImageUtils.getMyPhotoPath(this.context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        photoLayout = (LinearLayout)findViewById(R.id.myphoto_layout);
        photoImage = (RecyclingImageView) findViewById(R.id.myphoto);
        nameView = (TextView) findViewById(R.id.myname);
        // The photo is decoded to a photoSize square outside any try block, so an exception from
        // the loader passes up out of onFinishInflate.
        if(this.photoFile.exists()){
            BitmapFitter.getInstance(context).loadBitmap(ImageUtils.getMyPhotoPath(LockerApplication.getInstance()), photoImage, photoSize, photoSize, false);
        }
        // The name shows when it was changed or FeatureSupport says text should show, white and
        // empty by default.
        if (settings.getBoolean("MY_NAME_CHANGE", false) || FeatureSupport.shouldShowText(this.context, this.settings)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setTextColor(settings.getInt("MYNAME_COLOR", context.getResources().getColor(android.R.color.white)));
            nameView.setText(settings.getString("MYNAME_TEXT", ""));
        }
        if(FeatureSupport.isFontSupported()){
            int mynameFontId = settings.getInt("MYNAME_FONT", 0);
            // Any non-zero font setting loads the first entry of FONT_FILE_NAMES_SHUFFLED; 0
            // restores the default typeface.
            if(mynameFontId != 0){
                Typeface tf = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), Constants.FONT_FILE_NAMES_SHUFFLED[0]);
                nameView.setTypeface(tf);
            } else {
                nameView.setTypeface(null);
            }
        }
    }

    /**
     * Only the photo fades, true hiding it and false bringing it back, while the name stays as it
     * is.
     */
    @Override
    void setMessageVisible(boolean visible) {
        if (visible) {
            fadeOutView(photoImage);
        } else {
            fadeInView(photoImage);
        }
    }

}
