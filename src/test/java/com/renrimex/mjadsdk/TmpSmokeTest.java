package com.renrimex.mjadsdk;

import static com.renrimex.mjadsdk.AdTestEnv.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.renrimex.mjadsdk.AdTestEnv.Events;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.server.MJAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmpSmokeTest {
    @Test
    public void all() throws Exception {
        MJAdServer server = AdTestEnv.start();
        StringBuilder ads = new StringBuilder();
        String[] nets = {"gdt-app", "tt-app", "ks-app"};
        int[] types = {1, 2, 4, 6, 7, 8, 9};
        for (String net : nets) for (int t : types) for (int m = 1; m <= 2; m++) {
            ads.append(",{\"posId\":\"").append(net).append(t).append(m).append("\",\"params\":{\"type\":").append(m == 2 ? 3 : 1)
               .append("},\"adData\":[{\"appIdentifier\":\"").append(net).append("\",\"codeId\":\"777\",\"weight\":1,\"type\":").append(t).append(",\"method\":").append(m).append("}]}");
        }
        com.alibaba.fastjson.JSONObject c = com.alibaba.fastjson.JSON.parseObject(server.config); c.getJSONArray("ads").addAll(com.alibaba.fastjson.JSON.parseArray("[" + ads.substring(1) + "]")); server.config = c.toJSONString();
        AdTestEnv.init(RuntimeEnvironment.getApplication());
        AdTestEnv.awaitServerConfig();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (String net : nets) for (int t : types) for (int m = 1; m <= 2; m++) for (int withContainer = 0; withContainer < 2; withContainer++) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(android.view.View.generateViewId());
            activity.setContentView(container);
            Events events = new Events();
            MJAdConfig.Builder b = new MJAdConfig.Builder().activity(activity).posId(net + t + m);
            if (withContainer == 1) b.container(container);
            String r;
            try {
                MJAd.showAd(b.build(), events);
                for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5); }
                if (events.views != null && !events.views.isEmpty()) {
                    events.views.get(0).show("x", container);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    ShadowDialog.getLatestDialog().dismiss();
                    shadowOf(Looper.getMainLooper()).idle();
                }
                r = events.events + " children=" + container.getChildCount();
            } catch (Throwable e) {
                r = "THROW " + e;
            }
            System.out.println("SMOKE " + net + " type " + t + " method " + m + " container " + withContainer + ": " + r);
        }
    }
}
