/*
 * Lays out a lock screen stack by hand and turns touches on its edge controls into drags, taps and
 * a broadcast. onFinishInflate finds the lock view, the workspace, the camera and tools headers,
 * the shuffle wallpaper image and the background image, and it builds a lift-and-bounce animation.
 * onLayout then places those views from their measured sizes and two offsets, and
 * onAttachedToWindow reads the workspace's sliding layout. Touches pass through
 * onInterceptTouchEvent and onTouchEvent into a ViewDragHelper; a tap on the camera header plays
 * the animation, and a tap on the tools header broadcasts a shuffle request. isCurrentScreen and
 * availableHeight are static, so all instances share them.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bribetix.scene.frame.patternphoto.customviews.RecyclingImageView;
import com.bribetix.scene.frame.patternphoto.lockscreen2.LockScreenLayout;
import com.bribetix.scene.frame.patternphoto.lockscreen2.BaseLockScreenLayout;
import com.bribetix.scene.frame.slide.R;

public class DragViewLayout extends RelativeLayout {
	ViewDragHelper viewDragHelper;
	RecyclingImageView shuffleWallpaperView;
	View cameraDragHeader;
	View toolsDragHeader;
	RelativeLayout lockView;
	private BaseLockScreenLayout workspace;
	int layoutHeight;
	int layoutWidth;
	int cameraTop;
	int cameraWidth;
	int cameraHeight;
	/**
	 * Shared by all instances; each onLayout overwrites it with that layout's height minus the
	 * tools header and shuffle image heights, for example 1920 - 200 - 300 = 1420.
	 */
	static int availableHeight;
	int scrollOffset;
	int maxFlingVelocity;
	private int touchSlop;
	private float downX;
	private float downY;
	Context context;
	int bottomOffset;
	/**
	 * Static, so the most recent constructor or setCurrentScreen call decides it for every
	 * instance; each constructor sets it back to true.
	 */
	public static boolean isCurrentScreen = true;
	boolean isDragging;
	DragState dragState;
	private boolean isWorkSpaceScrolling = false;
	/**
	 * Starts true, so touches on the camera header are not intercepted until
	 * setNotAllowDragCamera(false) is called.
	 */
	private boolean cameraDragBlocked = true;
	float dragScale = 1.0f;
	private LockScreenLayout slidingCellLayout;
	private AnimatorSet animatorSet;
	ImageView backgroundView;
	public DragViewLayout(Context context) {
		this(context,null);
	}
	public DragViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public DragViewLayout(Context context, AttributeSet attrs, int  defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		viewDragHelper = ViewDragHelper.create(this, 1.f, new DragCallback(this));
		isDragging = false;
		isCurrentScreen = true;
		ViewConfiguration.get(context);
		// Half the platform's maximum fling velocity, in pixels per second.
		maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity() / 2;
		touchSlop = viewDragHelper.getTouchSlop();
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout is not called, so the child layout calls below alone decide where
		// children sit. onFinishInflate must already have found these views, or this throws
		// NullPointerException.
		layoutHeight = getHeight();
		layoutWidth = getWidth();
		availableHeight = layoutHeight - toolsDragHeader.getMeasuredHeight()
				- shuffleWallpaperView.getMeasuredHeight();
		cameraWidth = cameraDragHeader.getMeasuredWidth();
		cameraHeight = cameraDragHeader.getMeasuredHeight();
		// Pins the camera header to the bottom-right corner and raises it by scrollOffset: on a
		// 1080x1920 layout with a 200x200 header and a scrollOffset of 0, it spans (880, 1720) to
		// (1080, 1920).
		cameraTop = layoutHeight - cameraHeight;
		cameraDragHeader.layout(layoutWidth - cameraWidth,
				cameraTop - scrollOffset, layoutWidth, layoutHeight
						- scrollOffset);
		toolsDragHeader.layout(l, cameraTop - bottomOffset,
				toolsDragHeader.getMeasuredWidth(), layoutHeight
						- bottomOffset);
		lockView.layout(0, -scrollOffset, r, layoutHeight - scrollOffset);
		// A 160 by 160 pixel box centred horizontally, with its bottom 60 pixels above the
		// layout's bottom: at a width of 1080 and a height of 1920, it spans x 460 to 620 and y
		// 1700 to 1860.
		backgroundView.layout(layoutWidth / 2 - 80,layoutHeight - 220,
				layoutWidth / 2 + 80, layoutHeight - 60);
		// The top edge sits at layoutHeight - bottomOffset, so with a bottomOffset of 0 the image
		// lies wholly below the visible area, and it rises by bottomOffset.
		shuffleWallpaperView.layout(l, layoutHeight - bottomOffset, r,
				layoutHeight + shuffleWallpaperView.getMeasuredHeight()
						- bottomOffset);
		
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Needs the workspace found in onFinishInflate, which for an inflated layout runs before
		// the view is attached.
		slidingCellLayout = workspace.getSlidingCellLayout();
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cameraDragHeader = findViewById(R.id.camera_drag_header);
		toolsDragHeader = findViewById(R.id.tools_drag_header);
		lockView = (RelativeLayout)findViewById(R.id.lockview);
		workspace = (BaseLockScreenLayout) findViewById(R.id.workspace);
		backgroundView = (ImageView) findViewById(R.id.backgound);
		shuffleWallpaperView = (RecyclingImageView) findViewById(R.id.shuffle_wallpaper);
		// Lifts lockView 150 pixels in 200 ms at constant speed, then the second animator drops it
		// back with a bounce over 400 ms. Both animators change only translationY, so the
		// positions set in onLayout stay as they are.
		ObjectAnimator liftAnimator = ObjectAnimator.ofFloat(lockView,"translationY",
				new float[] { 0, -150 });
		liftAnimator.setDuration(200);
		liftAnimator.setInterpolator(new LinearInterpolator());
		ObjectAnimator bounceAnimator = ObjectAnimator.ofFloat(lockView,"translationY",
				new float[] { -150, 0 });
		bounceAnimator.setDuration(400);
		bounceAnimator.setInterpolator(new BounceInterpolator());
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(liftAnimator,bounceAnimator);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntercept = false;
		int action = MotionEventCompat.getActionMasked(ev);
		float x = ev.getX();
		float y = ev.getY();
		boolean isPointCamera = viewDragHelper.isViewUnder(cameraDragHeader,(int)x, (int)y);
		boolean isPointTools = viewDragHelper.isViewUnder(toolsDragHeader, (int)x, (int)y);
		boolean isPointShuffle = viewDragHelper.isViewUnder(shuffleWallpaperView,(int)x, (int)y);
		
		// Off screen 2, or while the workspace scrolls, any drag in progress is cancelled and
		// nothing is intercepted.
		if (!isCurrentScreen || isWorkSpaceScrolling) {
			viewDragHelper.cancel();
			return false;
		}
		// While camera drag is blocked, touches on the camera header are never intercepted.
		if (cameraDragBlocked && isPointCamera) {
			viewDragHelper.cancel();
		} else {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement within touchSlop on both axes still counts as a tap, so it is not
				// intercepted yet: with a slop of 16, a move of (10, 5) returns false.
				if (Math.abs(x - downX) < touchSlop
						&& Math.abs(y - downY) < touchSlop) {
					return isIntercept;
				}
				// Once past the slop over the shuffle image, the gesture is taken at once without
				// asking the drag helper.
				if (isPointShuffle)
					return true;
				break;
			default:
				break;
			}
			try {
				// Any event over either header is intercepted, so taps there reach onTouchEvent;
				// an exception from the helper leaves isIntercept false.
				isIntercept = viewDragHelper.shouldInterceptTouchEvent(ev) || isPointCamera || isPointTools;
			} catch (Exception e) {
				// ignored, the event is simply not intercepted
			}
		}
		return isIntercept;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		viewDragHelper.processTouchEvent(ev);
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			break;
		case MotionEvent.ACTION_UP:
			float dx = x - downX;
			float dy = y - downY;
			boolean isPointCamera = viewDragHelper.isViewUnder(cameraDragHeader,(int) x, (int) y);
			boolean isPointTools = viewDragHelper.isViewUnder(toolsDragHeader, (int)x, (int)y);
			// A tap is a release whose squared distance from the down point is under the squared
			// slop: with a slop of 16, dx 9 and dy 12 give 225 < 256, which counts as a tap.
			if (dx * dx + dy * dy < touchSlop * touchSlop) {
				if(isPointCamera){
					backgroundView.setVisibility(View.VISIBLE);
					startSlideAnimation();
				}
				if(isPointTools){
					sendShuffleBroadcast();
				}
			}
		default:
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
	@Override
	public void computeScroll() {
		// Keeps redrawing each frame while the helper settles a released view.
		if (viewDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
	private void startSlideAnimation() {
		playAnimation(this);
	}
	private void playAnimation(final View view) {
		// A tap during the 600 ms run is ignored rather than restarting the animation.
		if (!animatorSet.isRunning()) {
			animatorSet.start();
		}
	}
	public void setCurrentScreen(int currentScreen) {
		// Only screen index 2 counts as current, which lets onInterceptTouchEvent act.
		isCurrentScreen = (currentScreen == 2);
	}
	public void setNotAllowDragCamera(boolean notAllowDragCamera) {
		this.cameraDragBlocked = notAllowDragCamera;
	}
	
	/**
	 * Sends the shuffle action with code 0 and the image's top y in window coordinates, read at
	 * the moment of sending.
	 */
	private void sendShuffleBroadcast() {
		int[] location = new int[2];
		shuffleWallpaperView.getLocationInWindow(location);
		Intent intent = new Intent(
				com.bribetix.scene.frame.patternphoto.ads.Constants.ACTION_SHUFFLE_WALLPAPER_SLIDE);
		intent.putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 0);
		intent.putExtra("EXTRA_ACTION_SHUFFLE_IMAGE_TOP", location[1]);
		context.sendBroadcast(intent);
	}
	public void setWorkSpaceScrollState(boolean isWorkSpaceScrolling){
		this.isWorkSpaceScrolling = isWorkSpaceScrolling;
	}
	public void hideShuffleWallpaper(){
		// The null check covers calls made before onFinishInflate has found the view.
		if(null != shuffleWallpaperView)
		shuffleWallpaperView.setVisibility(View.GONE);
	}
	public void showShuffleWallpaper(){
		if(null != shuffleWallpaperView)
		shuffleWallpaperView.setVisibility(View.VISIBLE);
	}
}
