package com.melvaza.vsnap_groceryy.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the loading dialog used around every request. Callers show it and dismiss it themselves.
 */
public class CustomLoading {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog createProgressDialogActivty(Activity activity) {
        return createProgressDialog(activity);
    }
}
