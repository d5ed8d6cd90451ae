/*
 * An ImageView that toggles a separately supplied progress view: setting a non-null drawable hides
 * it, setting null shows it, and hideProgress hides it directly.
 */
package com.brilalor.gameguide.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that shows its progress view until an image is set.
 */
public class ProgressImageView extends ImageView {

    private View mProgressView;

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressView(View progressView) {
        mProgressView = progressView;
    }

    public void hideProgress() {
        showProgress(false);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Clearing the image shows the progress view again; without setProgressView this does
        // nothing beyond the normal ImageView behavior.
        showProgress(drawable == null);
    }

    private void showProgress(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
