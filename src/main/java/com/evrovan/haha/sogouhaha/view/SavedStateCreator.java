/*
 * Builds SavedState objects and arrays for the Parcelable creator callbacks, passing the class
 * loader on to the SavedState constructor.
 */
package com.evrovan.haha.sogouhaha.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks
{

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader)
    {
        return createSavedState(parcel, loader);
    }

    @Override
    public Object[] newArray(int size)
    {
        // The element type is SavedState, so callers receive a SavedState[] despite the Object[]
        // signature.
        return createSavedStateArray(size);
    }

    public SavedState createSavedState(Parcel parcel, ClassLoader loader)
    {
        return new SavedState(parcel, loader);
    }

    /**
     * Returns an array of size empty (null) slots.
     */
    public SavedState[] createSavedStateArray(int size)
    {
        return new SavedState[size];
    }

    SavedStateCreator()
    {
    }
}
