/*
 * Parcelable creator callbacks for the pager's SavedState: they rebuild one from a parcel using
 * the given class loader and allocate arrays of the requested size.
 */
package com.bribetix.scene.frame.patternphoto.customviews;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<SavedState>
{
    @Override
    public SavedState createFromParcel(final Parcel parcel, final ClassLoader classLoader) {
        return new SavedState(parcel, classLoader);
    }
    
    @Override
    public SavedState[] newArray(final int n) {
        return new SavedState[n];
    }
}
