package com.bribetix.scene.frame.patternphoto.lockstyle;

import com.bribetix.scene.frame.patternphoto.activity.BaseActivity;

/**
 * Base of the style editors. Their tabs (shape list, colour grid, picture settings) report each
 * change through these callbacks; the editor updates LockStyleConfig and its preview.
 */
public abstract class BaseStyleActivity extends BaseActivity {

    /** position: index into the shape list the editor gave its ShapeListFragment. */
    public abstract void onShapeSelected(int position);

    /** colorIndex: index into Constants.TEXT_COLOR_IDS. */
    public abstract void onColorSelected(int colorIndex);

    public abstract void onDigitChanged(boolean showDigit);

    public abstract void onShowBorderChanged(boolean showBorder);

    /** alpha: 55 to 255. */
    public abstract void onBorderAlphaChanged(int alpha);

    public abstract void onAnimationChanged(boolean showAnimation);

    /** scale: 0.7 to 1.3. */
    public abstract void onScaleChanged(float scale);
}
