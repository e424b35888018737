/*
 * Builds the page through the initUI hook when created, then queues a "page_show" display record
 * on the database thread pool. The record is keyed by the reminder page key that RedirectManager
 * gives for getActivityName().
 */
package com.dorrito.universalwifi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.library.common.basead.bean.DisplayRecord;
import com.library.common.db.DBHelper;
import com.library.common.threadhelper.ThreadManager;
import com.dorrito.universalwifi.optimize.RedirectManager;

public abstract class BaseRemindActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        // Runs after initUI, so the record is queued only once the subclass has built its views.
        recordShowPage();
    }

    private void recordShowPage() {
        ThreadManager.getDataBaseThreadPool().add(() -> DBHelper.insertRecord(
                new DisplayRecord(RedirectManager.getInstance().getReminderPageKey(getActivityName()), "page_show")
        ));
    }

    protected void initUI() {

    }
}
