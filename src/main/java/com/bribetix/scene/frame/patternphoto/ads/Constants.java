/*
 * Holds app-wide static tables: resource id arrays for text colours, lock shape thumbnails, puzzle
 * shapes and the paired normal and pressed pattern dot styles, along with font file names, asset
 * image URLs for lock styles, a directory name and the strings used as broadcast actions. Nothing
 * here runs logic. Callers index into the arrays, so the order and length of each array are the
 * contract. Several shape tables are the same array object as PRESSED_STYLE_DRAWABLES, so one edit
 * to that list reorders all of them. The array references are final, but any caller can still
 * write their elements.
 */
package com.bribetix.scene.frame.patternphoto.ads;

import java.io.File;

import com.bribetix.scene.frame.slide.R;

public class Constants {

	/**
	 * Begins and ends with the platform separator, so it fits between a base directory and a file
	 * name with no extra separator: with '/' it reads "/diylocker/".
	 */
	public static final String DIY_LOCKER_DIR = File.separator + "diylocker"
			+ File.separator;

	/**
	 * Fifteen colour resource ids, where index i holds text_color_i, so a stored colour choice
	 * from 0 to 14 maps straight to a resource; an index of 15 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] TEXT_COLOR_IDS = new int[] {
			R.color.text_color_0, R.color.text_color_1, R.color.text_color_2,
			R.color.text_color_3, R.color.text_color_4, R.color.text_color_5,
			R.color.text_color_6, R.color.text_color_7, R.color.text_color_8,
			R.color.text_color_9, R.color.text_color_10, R.color.text_color_11,
			R.color.text_color_12, R.color.text_color_13, R.color.text_color_14 };
	/**
	 * Holds the same ten entries as FONT_FILE_NAMES in another order, so one index picks different
	 * files in the two arrays: index 0 gives font3.otf here but the empty entry there, and index 3
	 * gives font4.otf here but font3.otf there.
	 */
	public static final String[] FONT_FILE_NAMES_SHUFFLED = new String[] {
			"font3.otf", "font1.otf", "font2.otf", "font4.otf", "font5.otf",
			"font6.otf", "font7.otf", "font8.otf", "font9.otf", "" };

	/**
	 * Index N holds fontN.otf for N from 1 to 9 and index 0 holds an empty name, so a font number
	 * works directly as the index.
	 */
	public static final String[] FONT_FILE_NAMES = new String[] { "",
			"font1.otf", "font2.otf", "font3.otf", "font4.otf", "font5.otf",
			"font6.otf", "font7.otf", "font8.otf", "font9.otf" };

	/**
	 * Nineteen separate zero-length arrays; each is its own object, so comparing any two of them
	 * with == gives false even though both have length 0.
	 */
	public static final int[] EMPTY_INT_ARRAY_1 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_2 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_3 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_4 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_5 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_6 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_7 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_8 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_9 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_10 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_11 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_12 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_13 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_14 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_15 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_16 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_17 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_18 = new int[0];
	public static final int[] EMPTY_INT_ARRAY_19 = new int[0];

	/**
	 * Twenty-three pressed shape drawables. SHAPE_IDS, PICTURE_SHAPES, SHAPE_RES_IDS and
	 * NAME_SHAPES all point to this very array, so inserting or moving an entry here shifts the
	 * shape number of every later entry in all of them. For example, index 3 is rect, and a new
	 * entry placed before it would make rect index 4.
	 */
	public static final int[] PRESSED_STYLE_DRAWABLES = { 
		R.drawable.lock_style_pressed_love,
		R.drawable.lock_style_pressed_circle,
		R.drawable.lock_style_pressed_start,
		R.drawable.lock_style_pressed_rect,
		R.drawable.lock_style_pressed_prism,
		R.drawable.lock_style_pressed_triangle,
		R.drawable.lock_style_pressed_hexagon, 
		R.drawable.lock_style_pressed_apple,
		R.drawable.lock_style_pressed_strawberry,
		R.drawable.lock_style_pressed_pear,
		R.drawable.lock_style_pressed_miky,
		R.drawable.lock_style_pressed_doulaameng,
		R.drawable.lock_style_pressed_kety,
		R.drawable.lock_style_pressed_robot,
		R.drawable.lock_style_pressed_medal,
		R.drawable.lock_style_pressed_alarmclock,
		R.drawable.lock_style_pressed_flower,
		R.drawable.lock_style_pressed_strawberry_2,
		R.drawable.lock_style_pressed_leaf,
		R.drawable.lock_style_pressed_crab,
		R.drawable.lock_style_pressed_crown,
		R.drawable.lock_style_pressed_fish,
		R.drawable.lock_style_pressed_rect_2 };
	
	/**
	 * Holds a single layout, so 0 is its only valid index.
	 */
	public static final int[] LOCK_SCREEN_LAYOUT = { 
		R.layout.lock_screen_horizontal };

	public static final String[] SLIDE_IMAGE_URLS = {
		"file:///android_asset/lockstyle/slide_0.jpg",
		"file:///android_asset/lockstyle/pattern.jpg",
		"file:///android_asset/lockstyle/digit.jpg",
		"file:///android_asset/lockstyle/dpicture.jpg",
		"file:///android_asset/lockstyle/ppicture.jpg",
		"file:///android_asset/lockstyle/lpicture.jpg",
		"file:///android_asset/lockstyle/myname.jpg",
		"file:///android_asset/lockstyle/mylover.jpg",
		"file:///android_asset/lockstyle/circle_locker.jpg",
		"file:///android_asset/lockstyle/puzzle.jpg",
		"file:///android_asset/lockstyle/cpattern.jpg",
		"file:///android_asset/lockstyle/gpicture.jpg" };

	/**
	 * Unlike the arrays above, this field and the action strings below are not final, so an
	 * assignment anywhere changes the value for every reader in the process.
	 */
	public static String SLIDE_PACKAGE = "com.bribetix.scene.frame.slide";

	/**
	 * Each action's value equals its field name, spelling included. Intent actions match by exact
	 * string, so senders and receivers must use the same value. DragViewLayout sends this action
	 * when the tools header is tapped.
	 */
	public static String ACTION_SHUFFLE_WALLPAPER_SLIDE = "ACTION_SHUFFLE_WALLPAPER_SLIDE";
	public static String ACTION_UNLOCK_SLIDE = "ACTION_UNLOCK_SLIDE";
	public static String ACTION_CHANGE_WALLPAPER_SLIDE = "ACTION_CHANGE_WALLPAPER_SLIDE";
	public static String ACTION_UNLOCK_APP_SLIDE = "ACTION_UNLOCK_APP_SLIDE";
	public static String ACTION_CLOCK_RETURN_LOCKER_SLIDE = "ACTION_CLOCK_RETURN_LOCKER_SLIDE";
	public static String ACTION_SHOW_APP_MESSAGE_SLIDE = "ACTION_SHOW_APP_MESSAGE_SLIDE";
	public static String ACTION_MESSAGE_ITEM_CILICK_SLIDE = "ACTION_MESSAGE_ITEM_CILICK_SLIDE";
	public static String ACTION_CILICK_CAMERA_SLIDE = "ACTION_CILICK_CAMERA_SLIDE";
	public static String ACTION_PREVIEW_LOCKER_SLIDE = "ACTION_PREVIEW_LOCKER_SLIDE";
	public static String ACTION_CAMERA_RETURN_LOCKER_SLIDE = "ACTION_CAMERA_RETURN_LOCKER_SLIDE";
	public static String ACTION_GOOGLELOGIN_RETURN_LOCKER_SLIDE = "ACTION_GOOGLELOGIN_RETURN_LOCKER_SLIDE";
	public static String ACTION_AUDIO_RETURN_LOCKER_SLIDE = "ACTION_AUDIO_RETURN_LOCKER_SLIDE";
	public static String ACTION_LOCKSCREEN_AD_SLIDE = "ACTION_LOCKSCREEN_AD_SLIDE";
	public static String ACTION_UODATE_CONFIGURATION_SLIDE = "ACTION_UODATE_CONFIGURATION_SLIDE";

	public static String ACTION_DELETE_APP_MESSAGE_SLIDE = "ACTION_DELETE_APP_MESSAGE_SLIDE";
	public static String EXTRA_NOTIFICATION_FROM_SLIDE = "EXTRA_NOTIFICATION_FROM_SLIDE";
	public static String EXTRA_NOTIFICATION_SLIDE = "EXTRA_NOTIFICATION_SLIDE";

	public static String ACTION_CLEAN_MOBILE_SLIDE = "ACTION_CLEAN_MOBILE_SLIDE";

	public static String ACTION_CHANGE_SLIDE = "ACTION_CHANGE_SLIDE";

	/**
	 * Shape thumbnails of the style editors' shape tab. The list position is the shape number in
	 * assets path/shape_path.txt, so every list follows PRESSED_STYLE_DRAWABLES' order.
	 */
	public static final int[] SHAPE_IDS = PRESSED_STYLE_DRAWABLES;
	/**
	 * Another name for the same array object, not a copy: an element written through any of these
	 * four fields or through PRESSED_STYLE_DRAWABLES is seen through all five.
	 */
	public static final int[] PICTURE_SHAPES = PRESSED_STYLE_DRAWABLES;
	public static final int[] SHAPE_RES_IDS = PRESSED_STYLE_DRAWABLES;
	public static final int[] NAME_SHAPES = PRESSED_STYLE_DRAWABLES;

	/** Puzzle shapes, in the order of assets path/shape_path_puzzle.txt. */
	public static final int[] PUZZLE_SHAPE_IDS = { R.drawable.lock_style_pressed_rect,
			R.drawable.lock_style_pressed_circle, R.drawable.lock_style_pressed_love,
			R.drawable.lock_style_pressed_start, R.drawable.lock_style_pressed_hexagon,
			R.drawable.lock_style_pressed_rect_2 };

	/**
	 * Pattern dot styles of the eight categories: normal dots and, at the same index, the pressed
	 * ones. The chosen pair is stored as PATTERN_STYLE_ID / PATTERN_STYLE_PRESSED_ID.
	 */
	public static final int[] ANIMALS_PATTERN_IDS = {
			R.drawable.pattern_animals_0, R.drawable.pattern_animals_1, R.drawable.pattern_animals_2, R.drawable.pattern_animals_3,
			R.drawable.pattern_animals_4, R.drawable.pattern_animals_5, R.drawable.pattern_animals_6 };
	/**
	 * Each normal array and its pressed partner hold seven entries in the same order, so index i
	 * of one pairs with index i of the other; for index 2 the pair is pattern_animals_2 and
	 * pattern_animals_2_pressed. Adding a style to one array of a pair without the other misaligns
	 * every later pair.
	 */
	public static final int[] ANIMALS_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_animals_0_pressed, R.drawable.pattern_animals_1_pressed, R.drawable.pattern_animals_2_pressed, R.drawable.pattern_animals_3_pressed,
			R.drawable.pattern_animals_4_pressed, R.drawable.pattern_animals_5_pressed, R.drawable.pattern_animals_6_pressed };
	public static final int[] CARTOONS_PATTERN_IDS = {
			R.drawable.pattern_cartoons_0, R.drawable.pattern_cartoons_1, R.drawable.pattern_cartoons_2, R.drawable.pattern_cartoons_3,
			R.drawable.pattern_cartoons_4, R.drawable.pattern_cartoons_5, R.drawable.pattern_cartoons_6 };
	public static final int[] CARTOONS_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_cartoons_0_pressed, R.drawable.pattern_cartoons_1_pressed, R.drawable.pattern_cartoons_2_pressed, R.drawable.pattern_cartoons_3_pressed,
			R.drawable.pattern_cartoons_4_pressed, R.drawable.pattern_cartoons_5_pressed, R.drawable.pattern_cartoons_6_pressed };
	public static final int[] FLUORESCENT_PATTERN_IDS = {
			R.drawable.pattern_fluorescent_0, R.drawable.pattern_fluorescent_1, R.drawable.pattern_fluorescent_2, R.drawable.pattern_fluorescent_3,
			R.drawable.pattern_fluorescent_4, R.drawable.pattern_fluorescent_5, R.drawable.pattern_fluorescent_6 };
	public static final int[] FLUORESCENT_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_fluorescent_0_pressed, R.drawable.pattern_fluorescent_1_pressed, R.drawable.pattern_fluorescent_2_pressed, R.drawable.pattern_fluorescent_3_pressed,
			R.drawable.pattern_fluorescent_4_pressed, R.drawable.pattern_fluorescent_5_pressed, R.drawable.pattern_fluorescent_6_pressed };
	public static final int[] COLORFUL_PATTERN_IDS = {
			R.drawable.pattern_colorful_0, R.drawable.pattern_colorful_1, R.drawable.pattern_colorful_2, R.drawable.pattern_colorful_3,
			R.drawable.pattern_colorful_4, R.drawable.pattern_colorful_5, R.drawable.pattern_colorful_6 };
	public static final int[] COLORFUL_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_colorful_0_pressed, R.drawable.pattern_colorful_1_pressed, R.drawable.pattern_colorful_2_pressed, R.drawable.pattern_colorful_3_pressed,
			R.drawable.pattern_colorful_4_pressed, R.drawable.pattern_colorful_5_pressed, R.drawable.pattern_colorful_6_pressed };
	public static final int[] LOVELY_PATTERN_IDS = {
			R.drawable.pattern_lovely_0, R.drawable.pattern_lovely_1, R.drawable.pattern_lovely_2, R.drawable.pattern_lovely_3,
			R.drawable.pattern_lovely_4, R.drawable.pattern_lovely_5, R.drawable.pattern_lovely_6 };
	public static final int[] LOVELY_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_lovely_0_pressed, R.drawable.pattern_lovely_1_pressed, R.drawable.pattern_lovely_2_pressed, R.drawable.pattern_lovely_3_pressed,
			R.drawable.pattern_lovely_4_pressed, R.drawable.pattern_lovely_5_pressed, R.drawable.pattern_lovely_6_pressed };
	public static final int[] QUEEN_PATTERN_IDS = {
			R.drawable.pattern_queen_0, R.drawable.pattern_queen_1, R.drawable.pattern_queen_2, R.drawable.pattern_queen_3,
			R.drawable.pattern_queen_4, R.drawable.pattern_queen_5, R.drawable.pattern_queen_6 };
	public static final int[] QUEEN_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_queen_0_pressed, R.drawable.pattern_queen_1_pressed, R.drawable.pattern_queen_2_pressed, R.drawable.pattern_queen_3_pressed,
			R.drawable.pattern_queen_4_pressed, R.drawable.pattern_queen_5_pressed, R.drawable.pattern_queen_6_pressed };
	public static final int[] HALLOWEEN_PATTERN_IDS = {
			R.drawable.pattern_halloween_0, R.drawable.pattern_halloween_1, R.drawable.pattern_halloween_2, R.drawable.pattern_halloween_3,
			R.drawable.pattern_halloween_4, R.drawable.pattern_halloween_5, R.drawable.pattern_halloween_6 };
	public static final int[] HALLOWEEN_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_halloween_0_pressed, R.drawable.pattern_halloween_1_pressed, R.drawable.pattern_halloween_2_pressed, R.drawable.pattern_halloween_3_pressed,
			R.drawable.pattern_halloween_4_pressed, R.drawable.pattern_halloween_5_pressed, R.drawable.pattern_halloween_6_pressed };
	/**
	 * Like every other category, this pair accepts indices 0 through 6 only.
	 */
	public static final int[] CHRISTMAS_PATTERN_IDS = {
			R.drawable.pattern_christmas_0, R.drawable.pattern_christmas_1, R.drawable.pattern_christmas_2, R.drawable.pattern_christmas_3,
			R.drawable.pattern_christmas_4, R.drawable.pattern_christmas_5, R.drawable.pattern_christmas_6 };
	public static final int[] CHRISTMAS_PATTERN_PRESSED_IDS = {
			R.drawable.pattern_christmas_0_pressed, R.drawable.pattern_christmas_1_pressed, R.drawable.pattern_christmas_2_pressed, R.drawable.pattern_christmas_3_pressed,
			R.drawable.pattern_christmas_4_pressed, R.drawable.pattern_christmas_5_pressed, R.drawable.pattern_christmas_6_pressed };
}
