/*
 * Builds its content view in code as a vertical LinearLayout. The layout holds one view for each
 * id that the library's loaders look up. The test base launches this activity so that every slot
 * exists without a layout resource. Each view is added in the same way, full width with
 * wrap_content height.
 */
package ixvorio.com.ads;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

/** An app's activity whose layout holds every container the library fills. */
public class HostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The shimmer view and the banner container come first because AdsHelp.loadAdView finds
        // them by id under the content root.
        add(root, new ShimmerFrameLayout(this), R.id.shimmer_container);
        add(root, new LinearLayout(this), R.id.banner_container);
        add(root, new View(this), R.id.spAds);
        // The native containers are NativeAdLayout instances, not plain frames, to match the class
        // the library's Facebook path uses for these ids.
        add(root, new NativeAdLayout(this), R.id.native_ad_container);
        add(root, new NativeAdLayout(this), R.id.native_banner_ad_container);
        // The house-ad slots are FrameLayouts, because HouseAdsTest.shown casts them to that
        // class.
        for (int id : new int[]{R.id.fl_adplaceholder, R.id.flHorizontal, R.id.fl_banner_container,
                R.id.fl_native_banner_ad_container, R.id.fl_floating}) {
            add(root, new FrameLayout(this), id);
        }
        setContentView(root);
    }

    private static void add(LinearLayout root, View view, int id) {
        view.setId(id);
        // With wrap_content height, a slot that stays empty takes no vertical space.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
