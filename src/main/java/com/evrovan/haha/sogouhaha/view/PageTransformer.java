/*
 * Callback that adjusts a page view according to its position value.
 */
package com.evrovan.haha.sogouhaha.view;

import android.view.View;

public interface PageTransformer {
    void transformPage(View page, float position);
}
