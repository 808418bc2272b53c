package com.torlanix.momitshd.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.Window;

import com.torlanix.momitshd.R;

/**
 * Full-screen, non-cancellable spinner that draws progress_layout instead of the standard
 * ProgressDialog content.
 */
public class LoadingDialog extends ProgressDialog {

    static final int TIMEOUT = 20000;
    private static LoadingDialog singletonDialog;
    private onTimeOutHandler timeOutHandler;
    // Counts the showings, so the timer of an earlier showing leaves a later one alone.
    private int showings;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public void setMessage(String message) {
        // avoid default message
    }

    @Override
    public void show() {
        super.show();
        // Must come after super.show(), so the layout replaces the content ProgressDialog builds
        // when it is first shown.
        setContentView(R.layout.progress_layout);
        // The Handler binds to the calling thread's Looper, so show must run on such a thread.
        // After TIMEOUT ms (20 s) the handler is notified before the dialog closes itself, unless
        // it has been shown again since.
        final int showing = ++showings;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing() && showing == showings) {
                    if (timeOutHandler != null) {
                        timeOutHandler.onTimeOut();
                    }
                    LoadingDialog.this.dismiss();
                }
            }
        }, TIMEOUT);
    }

    public void showWithoutTimeout() {
        showings++;
        super.show();
        setContentView(R.layout.progress_layout);
    }

    @Override
    public void dismiss() {
        // Dismissing an unshown dialog does nothing, and the exception raised when the window is
        // already detached is swallowed.
        if(isShowing()) {
            try {
                super.dismiss();
            }catch(IllegalArgumentException e) {
                // avoid crash when dismissing activity
            }
        }
    }


    protected void addOnTimeOutHandler(onTimeOutHandler handler) {
        timeOutHandler = handler;
    }

    public interface onTimeOutHandler {
        void onTimeOut();
    }
}
