package cn.miderex.wz.homeModel;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** HomeActivity opens with its layout; getView keeps a found view by id. */
    @Test
    public void opensAndCachesViews() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View content = a.getView(android.R.id.content);
        assertEquals(1, ((android.view.ViewGroup) content).getChildCount());
        // With the id cleared, a fresh lookup by id would find nothing, so getting the same view
        // back shows getView answers from what it kept.
        content.setId(View.NO_ID);
        assertSame(content, a.getView(android.R.id.content));
    }
}
