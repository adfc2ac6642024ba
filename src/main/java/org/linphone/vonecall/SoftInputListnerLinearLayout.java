/*
 * Detects the soft keyboard by watching this layout's measured height and tells registered
 * listeners when it appears or goes away. onMeasure keeps the largest height seen; a height at or
 * below 80% of it counts as shown, and anything above counts as hidden. isKeyboardShown makes
 * listeners hear only a change between the two states, not every measure pass.
 */
package org.linphone.vonecall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SoftInputListnerLinearLayout extends LinearLayout {
    private static final float DETECT_ON_SIZE_PERCENT = 0.8f;
    private boolean isKeyboardShown = false;
    private List<SoftKeyboardLsner> lsners = new ArrayList<SoftKeyboardLsner>();
    private float layoutMaxH = 0F;


    public SoftInputListnerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public SoftInputListnerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SoftInputListnerLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newH = View.MeasureSpec.getSize(heightMeasureSpec);
        //保存最大高度，判定hide还是show
        if (newH > layoutMaxH) {
            layoutMaxH = newH;
        }
        if (layoutMaxH != 0) {
            // Example: with layoutMaxH at 1000 and newH at 750, the ratio is 0.75, so show fires
            // once; a later 1000 gives 1.0 and hide fires. Because the maximum never shrinks, a
            // layout first measured tall that later stays short reads as keyboard shown.
            float sizePercent = newH / layoutMaxH;
            if (!isKeyboardShown && sizePercent <= DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = true;
                for (SoftKeyboardLsner hl : lsners) {
                    hl.onSoftKeyboardShow();
                }
            } else if (isKeyboardShown && sizePercent > DETECT_ON_SIZE_PERCENT) {
                isKeyboardShown = false;
                for (SoftKeyboardLsner hl : lsners) {
                    hl.onSoftKeyboardHide();
                }
            }

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void addSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.add(lsner);
    }

    public void removeSoftKeyboardLsner(SoftKeyboardLsner lsner) {
        lsners.remove(lsner);
    }

    public interface SoftKeyboardLsner {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }
}
