/*
 * Loader dialog that shows either a caller-supplied view or the bundled layout, and animates an
 * image by swapping drawables on a Timer. setPayUDialogSettings starts a java.util.Timer whose
 * FrameRotator task, running on a background thread, posts FrameUpdater onto the activity's UI
 * thread. The timer stops when the dialog is dismissed, or when the activity is finishing or
 * destroyed. The context passed to the constructor must be an Activity, because it is cast and
 * kept for those checks.
 */
package com.payu.socketverification.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import com.payu.socketverification.util.PayUUtil;
import com.payu.upisdk.ViewIdResources;

import sdk.progress.res.LoaderIcons;
import sdk.progress.res.LayoutIds;
import sdk.progress.res.StyleIds;

public class PayUProgressDialog extends Dialog {

    private View contentView = null;
    Timer timer = null;
    Activity activity;
    private TextView descriptionView;

    public PayUProgressDialog(Context context, View contentView) {
        super(context, StyleIds.payu_progress_dialog);
        // The cast throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (contentView != null) {
            this.contentView = contentView;

            // A view can have only one parent, and adding a view that still has one throws
            // IllegalStateException. A custom view that is attached elsewhere is therefore
            // detached before setContentView.
            ViewParent parentContentView = this.contentView.getParent();
            if (parentContentView != null) {
                ((ViewGroup) parentContentView).removeView(this.contentView);
            }

            setContentView(this.contentView);
        } else {
            this.contentView = layoutInflater.inflate(LayoutIds.cb_prog_dialog_upisdk, null, false/*attachToRoot*/);
            setContentView(this.contentView);
            // descriptionView is only looked up for the bundled layout. With a custom view it
            // stays null, so setText needs the bundled layout.
            descriptionView = this.contentView.findViewById(ViewIdResources.dialog_desc);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Cycles four frames at 500 ms each, a 2 s loop. Any earlier timer is cancelled first, so
     * repeated calls never run two animations. contentView must contain ViewIdResources.imageView,
     * including a custom view.
     */
    public void setPayUDialogSettings(Context context) {
        Drawable[] frameDrawables = new Drawable[]{
                getDrawableCompat(context.getApplicationContext(), LoaderIcons.l_icon1)
                , getDrawableCompat(context.getApplicationContext(), LoaderIcons.l_icon2)
                , getDrawableCompat(context.getApplicationContext(), LoaderIcons.l_icon3)
                , getDrawableCompat(context.getApplicationContext(), LoaderIcons.l_icon4)
        };

        ImageView frameView = contentView.findViewById(ViewIdResources.imageView);
        PayUUtil.cancelTimer(timer);
        timer = new Timer();

        FrameRotator frameRotator = new FrameRotator(this, frameDrawables, frameView);
        timer.scheduleAtFixedRate(frameRotator, 0, 500);

        // Dismissing the dialog stops the frame timer. FrameRotator also stops it on its own when
        // the activity goes away.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PayUUtil.cancelTimer(timer);
            }
        });
    }

    public void setText(String text) {
        descriptionView.setText(text);
    }

    private static Drawable getDrawableCompat(Context context, int resourceId) {

        // The theme-aware getDrawable overload exists from API 21; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resourceId, context.getTheme());
        } else {
            return context.getResources().getDrawable(resourceId);
        }
    }

}
