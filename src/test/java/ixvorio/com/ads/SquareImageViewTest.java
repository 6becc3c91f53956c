/*
 * Checks that SquareImageView measures its height from its measured width.
 */
package ixvorio.com.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.teltetro.imagerecovery.photorecovery.recoverydeletedphoto.view.SquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SquareImageView is as tall as it is wide. */
@RunWith(RobolectricTestRunner.class)
public class SquareImageViewTest {

    @Test
    public void measuresAsTallAsItIsWide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        SquareImageView image = new SquareImageView(activity);
        // Layout params of 240 by 60 inside an exact 480 by 480 parent give a width of 240; the
        // square view replaces the 60 height with 240.
        layout.addView(image, new LinearLayout.LayoutParams(240, 60));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));

        assertEquals(240, image.getMeasuredWidth());
        assertEquals(240, image.getMeasuredHeight());
    }
}
