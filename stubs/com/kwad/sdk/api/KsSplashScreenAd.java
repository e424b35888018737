// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Splash as a Fragment: shown for five seconds once its view exists (tap clicks), then it ends. */
public class KsSplashScreenAd {
    private static final long SHOW_TIME = 5000;
    private final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String msg);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
    }

    KsSplashScreenAd(long posId) { this.posId = posId; }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        long posId;
        SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return KsAdSDK.creative(inflater.getContext(), posId, new Runnable() {
                @Override public void run() { if (listener != null) listener.onAdClicked(); }
            });
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            if (listener == null) return;
            listener.onAdShowStart();
            KsAdSDK.postDelayed(new Runnable() {
                @Override public void run() { listener.onAdShowEnd(); }
            }, SHOW_TIME);
        }
    }
}
