/*
 * Carries the pager's current page and the adapter's saved state through a Parcel. writeToParcel
 * writes the superclass state, then position, then adapterState, and the Parcel constructor reads
 * them back in that order, so both sides must change together.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;

/**
 * ViewPager's saved state: the current page and the adapter's own state.
 */
public class SavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

    int position;
    Parcelable adapterState;
    ClassLoader loader;

    SavedState(Parcelable superState) {
        super(superState);
    }

    SavedState(Parcel in, ClassLoader loader) {
        super(in);
        // With no loader from the creator, this class's own loader is used to read adapterState.
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        position = in.readInt();
        adapterState = in.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(position);
        out.writeParcelable(adapterState, flags);
    }
}
