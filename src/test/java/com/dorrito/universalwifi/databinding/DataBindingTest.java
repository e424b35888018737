package com.dorrito.universalwifi.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.dorrito.universalwifi.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    @Test
    public void setContentViewBindsTheMainScreenViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivityBinding binding = DataBindingUtil.setContentView(activity, R.layout.main_activity);

        assertSame(activity.findViewById(R.id.bottom_view), binding.bottomView);
        assertSame(binding.bottomView.getParent(), binding.getRoot());
        // MainActivity hides item 1 and switches on the other two: the Wi-Fi tab first, Tools last
        assertEquals(3, binding.bottomView.getMenu().size());
        assertEquals(R.id.action_home, binding.bottomView.getMenu().getItem(0).getItemId());
        assertEquals(R.id.action_tools, binding.bottomView.getMenu().getItem(2).getItemId());
    }

    @Test
    public void inflateIntoParentBindsTheLockScreenViews() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RelativeLayout window = new RelativeLayout(activity);
        LockScreenActivityBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.lock_screen_activity, window, true);

        assertSame(window, binding.getRoot().getParent());
        assertSame(window.findViewById(R.id.mwh_cpu), binding.mwhCpu);
        assertSame(window.findViewById(R.id.fl_ad_container), binding.flAdContainer);
    }
}
