package com.daltenex.variopass.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Returns a blocking "Loading..." dialog that is not yet shown; callers show and dismiss it.
 */
public class CustomProgressBar {

    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
