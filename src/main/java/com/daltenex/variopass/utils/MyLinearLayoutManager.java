package com.daltenex.variopass.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Used for nested lists; the support library's auto-measure already wraps their content.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
