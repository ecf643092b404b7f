package com.evrovan.haha.sogouhaha.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Creator callbacks for SavedState; the class loader is passed through so the parcel can be read
 * back with it.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks
{

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return createSavedState(parcel, classloader);
    }

    @Override
    public Object[] newArray(int i)
    {
        return createSavedStateArray(i);
    }

    public SavedState createSavedState(Parcel parcel, ClassLoader classloader)
    {
        return new SavedState(parcel, classloader);
    }

    /**
     * Returns an array of i empty (null) slots.
     */
    public SavedState[] createSavedStateArray(int i)
    {
        return new SavedState[i];
    }

    SavedStateCreator()
    {
    }
}
