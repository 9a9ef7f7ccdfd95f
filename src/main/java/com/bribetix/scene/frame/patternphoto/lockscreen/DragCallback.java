/*
 * Drives vertical drags of the layout's two headers through ViewDragHelper, writing the layout's
 * dragState, isDragging and offsets and then requesting a new layout pass. Each header keeps its
 * horizontal position and moves only between limits measured up from cameraTop. On release, the
 * camera header's offset or fling speed decides whether the camera broadcast goes out, and the
 * tools header's offset decides whether it settles open or closed.
 */
package com.bribetix.scene.frame.patternphoto.lockscreen;

import android.content.Intent;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.bribetix.scene.frame.patternphoto.ads.Constants;

/**
 * Vertical drags of the drag layer's headers. Pulling the camera header up lifts the lock view
 * (scrollOffset); past a third of the height, or on an upward fling, it asks for the camera.
 * Pulling the tools header up shows the shuffle wallpaper button (bottomOffset).
 */
class DragCallback extends ViewDragHelper.Callback {
    final DragViewLayout layout;

    DragCallback(DragViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the two headers can be grabbed; a touch on any other child starts no drag.
        return child == layout.cameraDragHeader || child == layout.toolsDragHeader;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        layout.isDragging = true;
        layout.dragState = capturedChild == layout.cameraDragHeader ? DragState.CAMERA : DragState.TOOLS;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        return layout.layoutHeight;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        // Returning the current left keeps the header from moving sideways.
        return child.getLeft();
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The camera header can rise to the very top (0); the tools header can rise only by the
        // shuffle button's height, and neither goes below cameraTop. Example: cameraTop 1500 and a
        // button 200 high give the tools header a range of 1300 to 1500.
        int min = child == layout.cameraDragHeader ? 0
                : layout.cameraTop - layout.shuffleWallpaperView.getMeasuredHeight();
        return Math.max(min, Math.min(top, layout.cameraTop));
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == layout.cameraDragHeader) {
            // Offsets are pixels above the resting top. Example: top 1200 with cameraTop 1500
            // gives 300.
            layout.scrollOffset = layout.cameraTop - top;
        } else {
            layout.bottomOffset = layout.cameraTop - top;
        }
        layout.requestLayout();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top = layout.cameraTop;
        if (releasedChild == layout.cameraDragHeader) {
            // Example: with layoutHeight 1800 the offset must exceed 600, or an upward fling
            // (negative yvel) must be faster than maxFlingVelocity. In both cases the header still
            // settles back to cameraTop.
            if (layout.scrollOffset > layout.layoutHeight / 3 || -yvel > layout.maxFlingVelocity) {
                layout.context.sendBroadcast(new Intent(Constants.ACTION_CILICK_CAMERA_SLIDE));
            }
        } else if (layout.bottomOffset > layout.shuffleWallpaperView.getMeasuredHeight() / 2) {
            // If dragged past half the button's height, the tools header snaps to show the whole
            // button; otherwise it returns to cameraTop.
            top = layout.cameraTop - layout.shuffleWallpaperView.getMeasuredHeight();
        }
        layout.viewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        layout.invalidate();
        layout.isDragging = false;
        layout.dragState = DragState.IDLE;
    }
}
