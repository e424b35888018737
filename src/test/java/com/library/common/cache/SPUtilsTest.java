package com.library.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SPUtilsTest {
    /** Used before ToolKit.init, as App.onCreate does: every stored type reads back; unset keys give the defaults. */
    @Test
    public void roundTripOfEachStoredTypeBeforeInit() {
        SPUtils sp = SPUtils.getInstance();
        sp.put("first_open_app", "true");
        sp.put("main_ad_switch", 0);
        sp.put("wifi_connect_success_time", 1234567890123L);
        sp.put("key_is_celsius_unit", false);

        assertEquals("true", SPUtils.getInstance().getString("first_open_app"));
        assertEquals(0, sp.getInt("main_ad_switch", 1));
        assertEquals(1234567890123L, sp.getLong("wifi_connect_success_time"));
        assertFalse(sp.getBoolean("key_is_celsius_unit", true));

        assertEquals("", sp.getString("oaid"));
        assertEquals(-1, sp.getInt("phone_call_down_switch"));
        assertEquals(1, sp.getInt("splash_if_show_ad", 1));
        assertEquals(-1L, sp.getLong("open_permission_time"));
        assertFalse(sp.getBoolean("key_is_from_cool_down"));
        assertTrue(sp.getBoolean("first_open_app_new", true));
    }
}
