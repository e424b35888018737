/*
 * Shared base for the tool pages: every subclass gets the same inflated layout. The icon animator
 * started with the view is kept in rotate, so a subclass can stop it when its results appear, and
 * view teardown always cancels it.
 */
package com.dorrito.universalwifi.base;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.universalwifi.R;

/**
 * Base of the tools' scanning and progress pages: the shared tool page layout, its icon spinning
 * while the page is shown.
 */
public abstract class ToolPageFragment extends BaseFragment {

    protected ObjectAnimator rotate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses call super first, so rotate is already set when they pass it to cancelAnim.
        rotate = startRotate(view.findViewById(R.id.iv_tool_icon));
    }

    @Override
    public void onDestroyView() {
        cancelAnim(rotate);
        super.onDestroyView();
    }
}
