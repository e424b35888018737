/*
 * Shows a dialog-sized wallpaper prompt that starts WallSetingService and records a next-show time
 * twelve hours ahead. It offers a close icon and a set-wallpaper button. The button needs the
 * external-storage write permission: if held, it calls the wallpaper helper unless that service is
 * already alive; otherwise it asks and retries in the result callback. The mAskingPermission flag
 * ties onPause to that request, because any other pause finishes the page.
 */
package com.dorrito.universalwifi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.byteww.wallpaper.WallPaperUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.kotlin.WallSetingService;
import com.dorrito.universalwifi.util.SPUtils;

public class WallpaperActivity extends Activity implements View.OnClickListener {

    private ImageView imageView;
    private Button button;
    private boolean mAskingPermission;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_wallpaper_dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a background start needs startForegroundService, and the service must
            // then call startForeground promptly or the system stops it.
            startForegroundService(new Intent(this, WallSetingService.class));
        } else {
            startService(new Intent(this, WallSetingService.class));
        }
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width uses 0.95 × 0.95 = 0.9025 and height 0.8 × 0.8 = 0.64, truncated: a 1080 × 2340
        // display gives 974 × 1497.
        lp.width = (int) (display.getWidth() * 0.95 * 0.95); //设置宽度
        lp.height = (int) (display.getHeight() * 0.8 * 0.8); //设置高度
        getWindow().setAttributes(lp);

        initView();
        AnalyticsUtils.log2("sy_24"); //壁纸弹窗
        // Stores now plus 43200000 ms (12 h) each time the prompt is shown, so every showing
        // pushes the next one back.
        SPUtils.put("wall_dialog_time", System.currentTimeMillis() + (12 * 60 * 60 * 1000));

    }

    protected void initView() {
        imageView = findViewById(R.id.iv_wall_close);
        button = findViewById(R.id.btn_wall_click);
        imageView.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_wall_close:
                finish();
                break;
            case R.id.btn_wall_click:
                AnalyticsUtils.log2("sy_25"); //壁纸点击设置壁纸

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (!WallPaperUtils.INSTANCE.isServiceAlive(this)) {
                        WallPaperUtils.INSTANCE.setWallPaper(this);
                    } else {
                        // With the service already alive, nothing is set and the prompt just
                        // closes.
                        finish();
                    }
                } else {
                    // The system prompt pauses this page; it stays until the answer comes.
                    mAskingPermission = true;
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1011);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before the switch, so the flag resets for any request code and later pauses
        // finish the page again.
        mAskingPermission = false;
        switch (requestCode) {
            case 1011:
                // A cancelled request can return empty arrays; the length check keeps
                // grantResults[0] from being read in that case. A denial leaves the prompt open
                // with no action.
                if (permissions.length > 0 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (!WallPaperUtils.INSTANCE.isServiceAlive(this)) {
                            WallPaperUtils.INSTANCE.setWallPaper(this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause other than the permission prompt closes the page, so leaving the app dismisses
        // it.
        if (!mAskingPermission) {
            finish();
        }
    }
}
