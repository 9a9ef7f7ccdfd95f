/*
 * Shows a lock-screen cell with two photos and a caption, built from saved settings and photo
 * files. The constructor resolves the photo files; onFinishInflate checks that they exist and
 * applies the images, text, colour and font once. setMessageVisible then fades the whole
 * photo-and-name layout out or back in.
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

public class SlidingMyLoverCellLayout extends LockScreenLayout {

    private RecyclingImageView boyImage;
    private RecyclingImageView girlImage;
    private TextView loverName;
    private LinearLayout loverLayout;
    private int photoSize;
    private File boyPhotoFile, girlPhotoFile;

    public SlidingMyLoverCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both photos are decoded to a square of this size.
        photoSize = this.context.getResources().getDimensionPixelSize(R.dimen.mylover_size);
        this.boyPhotoFile = new File(ImageUtils.getBoyPhotoPath(this.context));
        this.girlPhotoFile = new File(ImageUtils.getGirlPhotoPath(this.context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        loverLayout = (LinearLayout)findViewById(R.id.lover_layout);
        boyImage = (RecyclingImageView) findViewById(R.id.myboy);
        girlImage = (RecyclingImageView) findViewById(R.id.mygirl);
        loverName = (TextView) findViewById(R.id.mylover);
        // The caption shows when either the name was changed or FeatureSupport says text should
        // show; the colour defaults to white and the text to empty.
        if (settings.getBoolean("LOVER_NAME_CHANGE", false) || FeatureSupport.shouldShowText(this.context, this.settings)) {
            loverName.setVisibility(View.VISIBLE);
            loverName.setTextColor(settings.getInt("MYLOVER_COLOR", context.getResources().getColor(android.R.color.white)));
            loverName.setText(settings.getString("MYLOVER_TEXT", ""));
        }
        if(FeatureSupport.isFontSupported()){
            // Any non-zero font setting selects the first entry of FONT_FILE_NAMES_SHUFFLED, so
            // the stored value only decides custom versus default; 0 sets a null typeface, which
            // means the default one.
            int fontIndex = settings.getInt("MYLOVER_FONT", 0);
            if(fontIndex != 0){
                Typeface tf = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), Constants.FONT_FILE_NAMES_SHUFFLED[0]);
                loverName.setTypeface(tf);
            } else {
                loverName.setTypeface(null);
            }
        }

        // A missing file skips that photo, and any exception while loading is swallowed, leaving
        // the image views as inflated.
        try{
            if(this.boyPhotoFile.exists()){
                BitmapFitter.getInstance(this.context).loadBitmap(ImageUtils.getBoyPhotoPath(LockerApplication.getInstance()), boyImage, photoSize, photoSize, false);
            }
            if(this.girlPhotoFile.exists()){
                BitmapFitter.getInstance(this.context).loadBitmap(ImageUtils.getGirlPhotoPath(LockerApplication.getInstance()), girlImage, photoSize, photoSize, false);
            }
        } catch (Exception e) {
        }

    }

    /**
     * true fades the photo layout out and false fades it back in, using the fades LockScreenLayout
     * provides.
     */
    @Override
    void setMessageVisible(boolean visible) {
        if (visible) {
            fadeOutView(loverLayout);
        } else {
            fadeInView(loverLayout);
        }
    }

}
