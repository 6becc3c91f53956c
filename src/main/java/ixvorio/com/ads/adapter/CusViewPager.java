package ixvorio.com.ads.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the store dialog's position-1 campaigns.
 */
public class CusViewPager extends ViewPager {

    public CusViewPager(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls with the XML attributes.
     */
    public CusViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
