/*
 * Orders child views of a PinchImageViewPager using the decor flag and the page position in their
 * layout params.
 */
package com.evrovan.haha.sogouhaha.view;

import android.view.View;

import java.util.Comparator;

class ItemOrderComparator implements Comparator
{

    ItemOrderComparator()
    {
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        // Casts the raw arguments; a non-View, or a view whose params are not
        // PinchImageViewPager.LayoutParams, throws ClassCastException.
        return compareViews((View)lhs, (View)rhs);
    }

    // Decor views sort after pages; pages are ordered by position.
    public int compareViews(View lhs, View rhs)
    {
        PinchImageViewPager.LayoutParams lhsParams = (PinchImageViewPager.LayoutParams)lhs.getLayoutParams();
        PinchImageViewPager.LayoutParams rhsParams = (PinchImageViewPager.LayoutParams)rhs.getLayoutParams();
        if (lhsParams.isDecor != rhsParams.isDecor)
        {
            if (lhsParams.isDecor)
            {
                return 1;
            } else
            {
                return -1;
            }
        } else
        {
            // Example: positions 3 and 5 give -2, so page 3 sorts first; two decor views also
            // compare by position.
            return lhsParams.position - rhsParams.position;
        }
    }
}
