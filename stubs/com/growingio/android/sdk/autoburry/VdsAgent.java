// Stand-in for the GrowingIO analytics SDK (not served by any registry): records nothing.
package com.growingio.android.sdk.autoburry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.RadioGroup;
import android.widget.Toast;

public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object o, View v) {
    }

    public static void onClick(Object o, DialogInterface d, int which) {
    }

    public static void onCheckedChanged(Object o, RadioGroup g, int id) {
    }

    public static void showToast(Toast t) {
    }

    public static void showDialog(Dialog d) {
    }

    public static void showAlertDialogBuilder(AlertDialog.Builder b, AlertDialog d) {
    }

    public static void loadUrl(View v, String url) {
    }

    public static void setWebChromeClient(Object v, WebChromeClient c) {
    }

    public static void onFragmentTransactionReplace(FragmentTransaction t, int id, Fragment f, FragmentTransaction r) {
    }

    public static void onFragmentShow(FragmentTransaction t, Fragment f, FragmentTransaction r) {
    }
}
