/*
 * Shows a loading dialog on subscribe and dismisses it on error or completion. onNext is
 * inherited, so onSuccess runs while the dialog is still visible. The dialog exists only for an
 * Activity context with showDialog true; otherwise every dialog step is skipped.
 */
package com.quanebex.track.net.utils;

import android.app.Activity;
import android.content.Context;

import com.zalvoza.utils.view.ProgressDialog;

import io.reactivex.disposables.Disposable;

/**
 * 描 述：请求期间显示加载框的回调
 */
public abstract class ProgDiagObserver<T> extends BaseObserver<T> {

    private ProgressDialog dialog;

    public ProgDiagObserver(Context context) {
        this(context, true);
    }

    /**
     * @param showDialog false 时不显示加载框；只有 Activity 才能显示
     */
    public ProgDiagObserver(Context context, boolean showDialog) {
        // A dialog needs an Activity window, so an application context gets no dialog.
        if (showDialog && context instanceof Activity) {
            dialog = new ProgressDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // The dialog is dismissed before onFailure runs, so any UI that onFailure shows is not
        // covered by it.
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        // The isShowing check makes a repeated dismiss, or a dismiss of an already closed dialog,
        // a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
