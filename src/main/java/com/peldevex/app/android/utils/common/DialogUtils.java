/*
 * Keeps loading dialogs keyed by an event code. disMissLoading removes the entry for a code and
 * dismisses its dialog only if it is still showing; for an unknown code it does nothing.
 */
package com.peldevex.app.android.utils.common;

import android.app.Dialog;
import android.util.SparseArray;

/**
 * 按事件码保存的加载框
 */
public class DialogUtils {

    private static final SparseArray<Dialog> loadings = new SparseArray<>();

    public static void disMissLoading(int code) {
        Dialog dialog = loadings.get(code);
        loadings.remove(code);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
