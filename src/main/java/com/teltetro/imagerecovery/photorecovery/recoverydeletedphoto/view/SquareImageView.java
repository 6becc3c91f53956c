/*
 * Image view whose height is measured with the width's spec, so an exactly sized width yields a
 * square.
 */
package com.teltetro.imagerecovery.photorecovery.recoverydeletedphoto.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored; an exact width of 300 px gives a 300 x 300 view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
