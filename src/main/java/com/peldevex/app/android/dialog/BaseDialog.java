/*
 * Dialog base whose content view is built by the subclass inside onCreate, so subclasses can call
 * window setup such as requestWindowFeature there before the content is set.
 */
package com.peldevex.app.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对话框基类，内容由子类的onCreateView提供
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView(LayoutInflater.from(getContext())));
    }

    protected abstract View onCreateView(LayoutInflater inflater);
}
