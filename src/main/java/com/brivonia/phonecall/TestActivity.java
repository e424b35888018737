/*
 * Builds a transparent test screen that hands the application to the call-manager singleton. It
 * then shows a PhoneCallFragment filled with a fixed outgoing-call sample inside a full-window
 * frame.
 */
package com.brivonia.phonecall;

import android.content.Intent;
import android.os.Bundle;
import android.telecom.Call;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明界面
        PhoneCallActivity.setTransparent(this);

        DefaultCallManager.getInst().setApplication(getApplication());
        PhoneCallFragment fragment=new PhoneCallFragment();
        Bundle bundle = new Bundle();
        // Fixed sample arguments: a number, plus the call type and state as boxed Integer extras
        // stored under existing Intent key names.
        bundle.putString(Intent.EXTRA_PHONE_NUMBER,"13000000000");
        bundle.putSerializable(Intent.EXTRA_MIME_TYPES, PhoneCallService.CallType.CALL_OUT);
        bundle.putSerializable(Intent.EXTRA_SHORTCUT_NAME, Call.STATE_ACTIVE);
        fragment.setArguments(bundle);

        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Reuses the existing recyclerView id so the transaction below can find this frame as its
        // container.
        frameLayout.setId(R.id.recyclerView);

        setContentView(frameLayout,params);

        // commitAllowingStateLoss lets the add go through even after state was saved, though such
        // a commit may not be restored.
        getSupportFragmentManager().beginTransaction().add(R.id.recyclerView,fragment).commitAllowingStateLoss();
    }
}
