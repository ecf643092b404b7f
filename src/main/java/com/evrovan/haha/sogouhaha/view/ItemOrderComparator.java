package com.evrovan.haha.sogouhaha.view;

import android.view.View;

import java.util.Comparator;

class ItemOrderComparator implements Comparator
{

    ItemOrderComparator()
    {
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareViews((View)obj, (View)obj1);
    }

    // Decor views sort after pages; pages are ordered by position.
    public int compareViews(View view, View view1)
    {
        // Every compared view must carry PinchImageViewPager.LayoutParams, or the cast throws
        // ClassCastException.
        PinchImageViewPager.LayoutParams layoutparams = (PinchImageViewPager.LayoutParams)view.getLayoutParams();
        PinchImageViewPager.LayoutParams layoutparams1 = (PinchImageViewPager.LayoutParams)view1.getLayoutParams();
        if (layoutparams.isDecor != layoutparams1.isDecor)
        {
            if (layoutparams.isDecor)
            {
                return 1;
            } else
            {
                return -1;
            }
        } else
        {
            // Ascending by position; for example, positions 3 and 5 give -2. The subtraction
            // relies on positions staying far from int limits.
            return layoutparams.position - layoutparams1.position;
        }
    }
}
