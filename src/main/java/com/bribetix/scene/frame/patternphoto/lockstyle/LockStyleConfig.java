/*
 * Holds the lock-screen appearance settings in one lazily created, process-wide object.
 * getInstance builds it once under LOCK, and the constructor reads each value from a
 * PreferenceStore with a fallback default. After that, screens read and assign the public fields
 * directly, while a few private values are reached through getters and setters. Nothing in the
 * class writes back to the store, so assignments last only as long as the process. Fields that the
 * constructor never loads, such as patternList and the current* group, keep their Java defaults.
 */
package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Context;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.ads.ImageUtils;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import java.util.List;

public class LockStyleConfig {

    /**
     * Static, but assigned in the constructor, which getInstance runs only once.
     */
    private static PreferenceStore preferenceStore;
    /**
     * Monitor around the null check and the creation in getInstance, so two threads cannot build
     * two instances.
     */
    static final Object LOCK = new Object();
    /**
     * Null until the first getInstance call; that object is then returned for the rest of the
     * process.
     */
    private static LockStyleConfig instance = null;

    /**
     * Not read from the store, so it starts false.
     */
    public boolean enabled;

    /**unlock style*/
    public int unlockStyle;

    /** slide font color*/
    public int slideColor;

    /**current index for slide font */
    public int slideFont;

    /**slide text */
    private String slideText;

    /**slide font size */
    public float slideFontSize;

    /**passcode digit shape resouces id */
    public int digitShapeResId;

    /**passcode digit color */
    public int digitColor;

    /** font color*/
    public int pictureFontColor;

    /**whether display digit*/
    public boolean pictureShowDigit;

    /**whether display border */
    public boolean pictureShowBorder;

    /**whether display animation*/
    public boolean pictureShowAnimation;

    /**style shape */
    public int pictureStyleShape;

    /**picture scale */
    public float pictureScale;

    /**border alpha */
    public int pictureBorderAlpha;

    /** font color*/
    public int lpictureFontColor;

    /**whether display digit*/
    public boolean lpictureShowDigit;

    /**whether display border */
    public boolean lpictureShowBorder;

    /**whether display animation*/
    public boolean lpictureShowAnimation;

    /**style shape */
    public int lpictureStyleShape;

    /**picture scale */
    public float lpictureScale;

    /**border alpha */
    public int lpictureBorderAlpha;

    /** font color*/
    public int circleFontColor;

    /**whether display digit*/
    public boolean circleShowDigit;

    /**whether display border */
    public boolean circleShowBorder;

    /**whether display animation*/
    public boolean circleShowAnimation;

    /**style shape */
    public int circleStyleShape;

    /**picture scale */
    public float circlePictureScale;

    /**border alpha */
    public int circleBorderAlpha;


    /**
     * Read from TIME_PASSCODE with default false; as with every public field here, assigning it
     * does not save it.
     */
    public boolean timePasscode;

    /**password style */
    public int unlockPasswordStylePast;

    /** myname plugin setting*/
    public int unlockMyName;           //1: digit, 2: pattern, otherwise slide

    public int mynameColor;
    public String mynameText;
    public boolean mynameShowBorder; //whether display border
    public int mynameShape ;        //style shape
    public int mynameBorderAlpha;    //border alpha
    public int mynameFont;           //index into Constants.FONT_FILE_NAMES, 0 = default typeface

    /**
     * Settings under the PPICTURE_ keys. Unlike the other picture groups, the border shows by
     * default, and a border colour takes the place of the font colour.
     */
    public float ppictureScale;
    public int ppictureBorderColor;
    public int ppictureStyleShape;
    public boolean ppictureShowBorder;
    public boolean ppictureShowAnimation;
    public int ppictureBorderAlpha;

    /** my lover plugin setting */
    public int  unlockMyLover;

    /**
     * Read under MYLOVER_ keys; the default border shape is 1, while the default my-name shape is
     * 0.
     */
    public int myloverColor;
    public String myloverText;
    public int myloverBorderAlpha;
    public int myloverBorderShape;
    public boolean myloverShowBorder;
    public int myloverFont;

    /** puzzle setting*/
    public int unlockPuzzle;

    /**
     * Puzzle colour, text, shape and font use PUZZLE_ keys; shape and font default to 0.
     */
    public int puzzleColor;

    public String puzzleText;
    public int puzzleShape;
    public int puzzleFont;

    /** Number passcode just set on a password screen, saved through PasswordHelper. */
    public String numberPassword;

    /**font color for display digit*/
    public int  gridFontColor;

    /**whether display digit*/
    public boolean gridShowDigit;
    /**
     * Defaults to 1.0, while the picture, lpicture, circle and ppicture scales default to 1.2.
     */
    public float gridPictureScale;

    /**border alpha */
    public int gridBorderAlpha;
    /**style shape*/
    public int gridStyleShape;

    /**whether display border */
    public boolean gridShowBorder;

    /**whether display animation*/
    public boolean gridShowAnimation;

    /**calendar plugin*/
    public int calendarColor;
    /**
     * Private and read only through getCalendarTimeSize; with no setter, it keeps its loaded value
     * (default 66).
     */
    private float calendarTimeSize;
    private float calendarDateSize;
    public  boolean calendarEnabled;
    public  int calendarFont;

    /** only text plugin */
    private int onlyTextColor;
    /**
     * Private like onlyTextColor; read through getOnlyTextSize, default 61.
     */
    private float onlyTextSize;
    public boolean onlyTextEnabled;

    /** count up plugin */
    private long countUpTime;
    /**
     * The count-up and count-down sizes and colours are private and reachable only through
     * getters; text sizes default to 30 and time sizes to 20.
     */
    private float countUpTextSize;
    private float countUpTimeSize;
    private int countUpColor;

    /** count down plugin */
    private long countDownTime;
    private float countDownTextSize;
    private float countDownTimeSize;
    private int countDownColor;
    public boolean countDownEnabled;

    public boolean cameraHidden;
    public int cameraColor;
    public boolean fireflyHidden;
    public int fireflyColor;

    /**
     * Default -1 when no id is stored; changed only through setPatternStyleId.
     */
    private int patternStyleId;
    /**
     * The style fragments assign PATTERN_IN_APP here when pattern unlock is the current choice;
     * the default for an unset key is the same string.
     */
    public String patternSource;

    public boolean showCropStrokes;

    /**
     * Public and also returned by getPluginStyle; default 1.
     */
    public int pluginStyle;

    /**
     * Read from CURRENT_BACKGROUND_INDEX with default 0; backgroundChanged beside it is not loaded
     * and starts false.
     */
    public int backgroundIndex;  //index
    /** Whether the wallpaper grid changed the selection since it was last stored. */
    public boolean backgroundChanged;
    /** When the detail screens last loaded an ad (ms). */
    public long adLoadTime;
    /**
     * Computed by ImageUtils from the application context each time the config is built, not read
     * from the store.
     */
    public String storagePath;  // storage path
    /**
     * Raw List that is never loaded from the store; it stays null until setPatternList is called.
     */
    private List patternList;

    /**
     * The current* fields and the three times below are not loaded, so each starts at 0, false or
     * null.
     */
    public int currentIndex;
    public int currentMode;
    public int currentCount;
    public String currentText;
    public int currentLevel;
    public long startTime;
    public long endTime;
    public long lastTime;
    public boolean currentFlag;

    /**
     * The context is used only when the instance is created; later calls ignore it, even if they
     * pass a different context.
     */
    public static LockStyleConfig getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null)
                instance = new LockStyleConfig(context);
            return instance;
        }
    }

    /**
     * The store and storagePath use the application context, while default colours and strings
     * come from the passed context. Each key is read once, and a missing key yields the value
     * given as the second argument.
     */
    private LockStyleConfig(Context context){

        preferenceStore = new PreferenceStore(LockerApplication.getAppContext());
        storagePath = ImageUtils.getStoragePath(LockerApplication.getAppContext());

        // Renaming any key string below would leave values already stored under the old name
        // unread, so they would fall back to their defaults.
        unlockStyle = preferenceStore.getInt("UNLOCK_STYLE", 0);

        // The calendar and only-text sizes use keys ending in _ONE; their defaults are 66, 44 and
        // 61.
        calendarTimeSize = preferenceStore.getFloat("PLUGIN_CALENDAR_TIME_SIZE_ONE", 66f);
        calendarDateSize = preferenceStore.getFloat("PLUGIN_CALENDAR_DATE_SIZE_ONE", 44f);
        // The resource colour is resolved to an int here, but it is used only when no colour is
        // stored.
        calendarColor = preferenceStore.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(R.color.plugin_calendar_color));

        calendarEnabled = preferenceStore.getBoolean("PLUGIN_CALENDAR", true);
        calendarFont = preferenceStore.getInt("PLUGIN_CALENDAR_FONT", 0);

        onlyTextColor = preferenceStore.getInt("PLUGIN_ONLY_TEXT_COLOR", context.getResources().getColor(R.color.plugin_only_text_color));
        onlyTextSize = preferenceStore.getFloat("PLUGIN_ONLY_TEXT_SIZE_ONE", 61f);
        onlyTextEnabled = preferenceStore.getBoolean("PLUGIN_ONLY_TEXT", true);

        // 43200000 ms is 12 hours, so an unset count-up time is 12 hours before the moment the
        // config was built; the default therefore moves with each process start.
        countUpTime = preferenceStore.getLong("PLUGIN_COUNT_UP_TIME", System.currentTimeMillis() - 43200000L);
        countUpTextSize = preferenceStore.getFloat("PLUGIN_COUNT_UP_TEXT_SIZE", 30f);
        countUpTimeSize = preferenceStore.getFloat("PLUGIN_COUNT_UP_TIME_SIZE", 20f);
        countUpColor = preferenceStore.getInt("PLUGIN_COUNT_UP_COLOR", context.getResources().getColor(R.color.plugin_count_up_color));
        // The same 12 hours in the other direction: an unset countdown ends 12 hours after the
        // config was built.
        countDownTime = preferenceStore.getLong("PLUGIN_COUNT_DOWN_TIME", System.currentTimeMillis() + 43200000L);
        countDownTextSize = preferenceStore.getFloat("PLUGIN_COUNT_DOWN_TEXT_SIZE", 30f);
        countDownTimeSize = preferenceStore.getFloat("PLUGIN_COUNT_DOWN_TIME_SIZE", 20f);
        countDownColor = preferenceStore.getInt("PLUGIN_COUNT_DOWN_COLOR", context.getResources().getColor(R.color.plugin_count_down_color));
        countDownEnabled = preferenceStore.getBoolean("PLUGIN_COUNT_DOWN", true);

        // If the keys are unset, the camera defaults to shown and the firefly to hidden.
        cameraHidden = preferenceStore.getBoolean("NOT_SHOW_CAMERA", false);
        fireflyHidden = preferenceStore.getBoolean("NOT_SHOW_FIREFLY", true);

        patternStyleId =  preferenceStore.getInt("PATTERN_STYLE_ID", -1);

        patternSource = preferenceStore.getString("LOCK_PATTERN_SOURCE","PATTERN_IN_APP");

        slideColor = preferenceStore.getInt("SLIDE_COLOR", context.getResources().getColor(android.R.color.white));
        slideFont = preferenceStore.getInt("SLIDE_FONT", 0);
        // Private, and reached through getSlideText and setSlideText; falls back to the
        // slide-to-unlock string resource.
        slideText =  preferenceStore.getString("SLIDE_TEXT",
                context.getString(R.string.silde_to_unlock));
        slideFontSize = preferenceStore.getFloat("SLIDE_FONT_SIZE", 60f);
        backgroundIndex = preferenceStore.getInt("CURRENT_BACKGROUND_INDEX",0);

        digitColor = preferenceStore.getInt("DIGIT_COLOR", context.getResources().getColor(android.R.color.white));

        digitShapeResId = preferenceStore.getInt("DIGIT_SHAPE_RESID", 0);

        // The picture, lpicture and circle groups share their defaults except for style shape,
        // which is 0 for picture and 1 for the other two.
        pictureFontColor = preferenceStore.getInt("PICTURE_FONT_COLOR", context.getResources().getColor(android.R.color.white));
        pictureShowDigit = preferenceStore.getBoolean("PICTURE_SHOW_DIGIT", true);
        pictureShowBorder = preferenceStore.getBoolean("PICTURE_SHOW_BORDER", false);
        pictureShowAnimation = preferenceStore.getBoolean("PICTURE_SHOW_ANIMATION", false);
        pictureBorderAlpha = preferenceStore.getInt("PICTURE_BORDER_ALPH", 100);
        pictureStyleShape = preferenceStore.getInt("PICTURE_STYLE_SHAPE", 0);
        pictureScale = preferenceStore.getFloat("PICTURE_PICTURE_SCALE", 1.2f);

        lpictureFontColor = preferenceStore.getInt("LPICTURE_FONT_COLOR", context.getResources().getColor(android.R.color.white));
        lpictureShowDigit = preferenceStore.getBoolean("LPICTURE_SHOW_DIGIT", true);
        lpictureStyleShape = preferenceStore.getInt("LPICTURE_STYLE_SHAPE", 1);
        lpictureShowBorder = preferenceStore.getBoolean("LPICTURE_SHOW_BORDER", false);
        lpictureShowAnimation = preferenceStore.getBoolean("LPICTURE_SHOW_ANIMATION", false);
        lpictureBorderAlpha = preferenceStore.getInt("LPICTURE_BORDER_ALPH", 100);
        lpictureScale = preferenceStore.getFloat("LPICTURE_PICTURE_SCALE", 1.2f);

        circleFontColor = preferenceStore.getInt("CIRCLE_FONT_COLOR", context.getResources().getColor(android.R.color.white));
        circleShowDigit = preferenceStore.getBoolean("CIRCLE_SHOW_DIGIT", true);
        circleStyleShape = preferenceStore.getInt("CIRCLE_STYLE_SHAPE", 1);
        circleShowBorder = preferenceStore.getBoolean("CIRCLE_SHOW_BORDER", false);
        circleShowAnimation = preferenceStore.getBoolean("CIRCLE_SHOW_ANIMATION", false);
        circleBorderAlpha = preferenceStore.getInt("CIRCLE_BORDER_ALPH", 100);
        circlePictureScale = preferenceStore.getFloat("CIRCLE_PICTURE_SCALE", 1.2f);
        timePasscode = preferenceStore.getBoolean("TIME_PASSCODE", false);
        /**my name setting*/
        unlockMyName = preferenceStore.getInt("UNLOCK_MYNAME", 0);

        mynameColor = preferenceStore.getInt("MYNAME_COLOR", context.getResources().getColor(android.R.color.white));
        mynameText =  preferenceStore.getString("MYNAME_TEXT",
                context.getString(R.string.my_name));
        mynameShowBorder = preferenceStore.getBoolean("MYNAME_SHOW_BORDER", false);
        mynameShape = preferenceStore.getInt("MYNAME_SHAP", 0);
        mynameBorderAlpha = preferenceStore.getInt("MYNAME_BORDER_ALPH", 100);
        mynameFont = preferenceStore.getInt("MYNAME_FONT", 0);

        ppictureBorderAlpha = preferenceStore.getInt("PPICTURE_BORDER_ALPH",100);
        ppictureBorderColor = preferenceStore.getInt("PPICTURE_BORDER_COLOR",context.getResources().getColor(android.R.color.white));
        ppictureStyleShape = preferenceStore.getInt("PPICTURE_STYLE_SHAPE" ,0);
        ppictureShowBorder = preferenceStore.getBoolean("PPICTURE_SHOW_BORDER",true);
        ppictureShowAnimation = preferenceStore.getBoolean("PPICTURE_SHOW_ANIMATION",false);
        ppictureScale = preferenceStore.getFloat("PPICTURE_PICTURE_SCALE",1.2f);

        /** my lover plugin setting */
        unlockMyLover = preferenceStore.getInt("UNLOCK_MYLOVER", 0);

        myloverColor = preferenceStore.getInt("MYLOVER_COLOR", context.getResources().getColor(android.R.color.white));
        myloverText = preferenceStore.getString("MYLOVER_TEXT",context.getString(R.string.my_lover));
        myloverBorderAlpha =  preferenceStore.getInt("MYLOVER_BORDER_ALPH", 100);
        myloverBorderShape = preferenceStore.getInt("MYLOVER_BORDER_SHAP", 1);
        myloverShowBorder =  preferenceStore.getBoolean("MYLOVER_SHOW_BORDER", false);
        // Default 0, the same fallback that the other font indexes use.
        myloverFont = preferenceStore.getInt("MYLOVER_FONT", 0);


        /** puzzle setting*/
        unlockPuzzle = preferenceStore.getInt("UNLOCK_PUZZLE", 0);

        puzzleColor = preferenceStore.getInt("PUZZLE_COLOR", context.getResources().getColor(android.R.color.white));

        puzzleText = preferenceStore.getString("PUZZLE_TEXT",context.getString(R.string.puzzle));
        puzzleShape = preferenceStore.getInt("PUZZLE_SHAP", 0);
        puzzleFont = preferenceStore.getInt("PUZZLE_FONT", 0);

        /**grid setting*/
        gridFontColor = preferenceStore.getInt("GRID_FONT_COLOR", context.getResources().getColor(android.R.color.white));
        gridShowDigit = preferenceStore.getBoolean("GRID_SHOW_DIGIT", true);
        // The key is GRIDSTYLE_SHAPE as written; its default of -1 differs from the 0 or 1 used by
        // the other style shapes.
        gridStyleShape = preferenceStore.getInt("GRIDSTYLE_SHAPE", -1);
        gridShowBorder = preferenceStore.getBoolean("GRID_SHOW_BORDER", false);
        gridShowAnimation = preferenceStore.getBoolean("GRID_SHOW_ANIMATION", false);
        gridBorderAlpha = preferenceStore.getInt("GRID_BORDER_ALPH", 100);
        gridPictureScale = preferenceStore.getFloat("GRID_PICTURE_SCALE", 1.0f);

        cameraColor = preferenceStore.getInt("CAMERA_COLOR", context.getResources().getColor(R.color.plugin_calendar_color));
        // The default is the literal 12 rather than a resource colour like the other colour
        // settings.
        fireflyColor = preferenceStore.getInt("FIREFLY_COLOR", 12);

        showCropStrokes = preferenceStore.getBoolean("SHOW_CROP_STROKES", true);
        pluginStyle = preferenceStore.getInt("PLUGIN_STYLE", 1);
        unlockPasswordStylePast = preferenceStore.getInt("UNLOCK_PASSWORD_STYLE_PAST", 0);
    }

    /**
     * Changes only the in-memory value; the stored SLIDE_FONT_SIZE is left as it was.
     */
    public void setSlideFontSize(float slideFontSize){
        this.slideFontSize = slideFontSize;
    }

    public float getSlideFontSize(){
        return slideFontSize;
    }


    public float getCalendarTimeSize() {
        return calendarTimeSize;
    }

    public float getCalendarDateSize() {
        return calendarDateSize;
    }

    public int getOnlyTextColor() {
        return onlyTextColor;
    }

    public float getOnlyTextSize() {
        return onlyTextSize;
    }

    /**
     * Epoch milliseconds as stored, or the default set 12 hours earlier.
     */
    public long getCountUpTime() {
        return countUpTime;
    }

    public float getCountUpTextSize() {
        return countUpTextSize;
    }

    public float getCountUpTimeSize() {
        return countUpTimeSize;
    }

    public int getCountUpColor() {
        return countUpColor;
    }

    /**
     * Epoch milliseconds; the default lies 12 hours after the config was built.
     */
    public long getCountDownTime() {
        return countDownTime;
    }

    public float getCountDownTextSize() {
        return countDownTextSize;
    }

    public float getCountDownTimeSize() {
        return countDownTimeSize;
    }

    public int getCountDownColor() {
        return countDownColor;
    }

    public int getPluginStyle() {
        return pluginStyle;
    }

    /**
     * Returns the list as held, which is null until setPatternList is called.
     */
    public List getPatternList() {
        return patternList;
    }

    /**
     * Keeps the reference passed in.
     */
    public void setPatternList(List patternList) {
        this.patternList = patternList;
    }

    /**
     * In memory only; the value stored under PATTERN_STYLE_ID stays as it was.
     */
    public void setPatternStyleId(int patternStyleId) {
        this.patternStyleId = patternStyleId;
    }
    public String getSlideText() {
        return slideText;
    }
    /**
     * Replaces the text for this process only; the stored SLIDE_TEXT keeps its old value.
     */
    public void setSlideText(String text){
        this.slideText = text;
    }

}
