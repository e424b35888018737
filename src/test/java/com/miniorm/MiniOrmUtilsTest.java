package com.miniorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorrito.universalwifi.bean.SortBean;
import com.miniorm.dao.builder.Where;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MiniOrmUtilsTest {
    private static SortBean byPhone(String phone) {
        return (SortBean) MiniOrmUtils.getInstance().getDao(SortBean.class)
                .getQueryBuilder().callQuery().queryAll()
                .where(Where.handle().and("phonenum", " like ", "%" + phone + "%"))
                .excute();
    }

    /** The call screen's name lookup as App.initSetDefaultApp runs it. */
    @Test
    public void likeOnPhonenumFindsTheContact() {
        MiniOrmUtils orm = MiniOrmUtils.getInstance();
        orm.init(RuntimeEnvironment.getApplication(), "selectcontact.db", 2);
        orm.createTables();
        orm.getDao(SortBean.class).executeUpadate(
                "INSERT INTO sortbean (name, phonenum) VALUES ('Ann', '138 0013 8000'), ('Bob', '10086')");
        orm.getDao(SortBean.class).executeUpadate("UPDATE sortbean SET phonenum=REPLACE(phonenum, ' ', '')");

        assertEquals("Ann", byPhone("13800138000").getName());
        assertEquals("Bob", byPhone("008").getName());
        assertNull(byPhone("999"));
        // The value is a bound parameter: a quote is just a character to match.
        assertNull(byPhone("1' OR '1'='1"));
    }
}
