package androidx.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.databinding.GeneralTransitionFragmentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBindingUtilTest {
    /** Layout general_transition_fragment is bound by GeneralTransitionFragmentBinding, found by name. */
    @Test
    public void bindsTheLayoutsBindingClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        GeneralTransitionFragmentBinding inflated = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.general_transition_fragment, parent, true);
        assertSame(parent, inflated.getRoot().getParent());
        assertNotNull(inflated.tvDesc);

        GeneralTransitionFragmentBinding content =
                DataBindingUtil.setContentView(activity, R.layout.general_transition_fragment);
        assertSame(activity.findViewById(R.id.tv_desc), content.tvDesc);
    }
}
