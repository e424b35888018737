// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Loads ads; every listener gets onError for a slot without code id. */
public class TTVfNative {
    static final int NO_SLOT = 40006;
    private final Context context;

    TTVfNative(Context context) { this.context = context; }

    public interface RdVideoVfListener {
        void onError(int code, String message);
        void onRdVideoVrLoad(TTRdVideoObject ad);
        void onRdVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullVideoVsLoad(TTFullVideoObject ad);
        void onFullVideoCached();
    }

    public interface SphVfListener {
        void onError(int code, String message);
        void onTimeout();
        void onSphVsLoad(TTSphObject ad);
    }

    public interface NtExpressVfListener {
        void onError(int code, String message);
        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    public interface NtVfListener {
        void onError(int code, String message);
        void onDrawVfLoad(List<TTNtObject> ads);
    }

    public interface VfListListener {
        void onError(int code, String message);
        void onVfListLoad(List<TTVfObject> ads);
    }

    public interface DrawVfListListener {
        void onError(int code, String message);
        void onDrawFeedAdLoad(List<TTDrawVfObject> ads);
    }

    private interface Failure { void fail(); }

    /** Posts the load; a slot without code id fails. */
    private void load(final VfSlot slot, final Failure failure, final Runnable success) {
        TTVfSdk.post(new Runnable() {
            @Override public void run() {
                if (slot.codeId == null || slot.codeId.isEmpty()) failure.fail();
                else success.run();
            }
        });
    }

    public void loadRdVideoVr(final VfSlot slot, final RdVideoVfListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                listener.onRdVideoVrLoad(new TTRdVideoObject(slot.codeId));
                listener.onRdVideoCached();
            }
        });
    }

    public void loadFullVideoVs(final VfSlot slot, final FullScreenVideoAdListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                listener.onFullVideoVsLoad(new TTFullVideoObject(slot.codeId));
                listener.onFullVideoCached();
            }
        });
    }

    /**
     * The timeout argument is ignored in this stub and onTimeout is never called, so a load either
     * succeeds or fails on the empty code id. The SDK itself calls onTimeout when no splash ad has
     * loaded within the given milliseconds.
     */
    public void loadSphVs(final VfSlot slot, final SphVfListener listener, int timeout) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() { listener.onSphVsLoad(new TTSphObject(context, slot.codeId)); }
        });
    }

    public void loadItExpressVi(VfSlot slot, NtExpressVfListener listener) { loadExpress(slot, listener); }

    public void loadBnExpressVb(VfSlot slot, NtExpressVfListener listener) { loadExpress(slot, listener); }

    public void loadNtExpressVn(VfSlot slot, NtExpressVfListener listener) { loadExpress(slot, listener); }

    public void loadExpressDrawVf(VfSlot slot, NtExpressVfListener listener) { loadExpress(slot, listener); }

    private void loadExpress(final VfSlot slot, final NtExpressVfListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                List<TTNtExpressObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTNtExpressObject(context, slot));
                listener.onNtExpressVnLoad(ads);
            }
        });
    }

    public void loadNativeVn(final VfSlot slot, final NtVfListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                List<TTNtObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTNtObject(context, slot.codeId));
                listener.onDrawVfLoad(ads);
            }
        });
    }

    public void loadVfList(final VfSlot slot, final VfListListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                List<TTVfObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTVfObject(context, slot.codeId));
                listener.onVfListLoad(ads);
            }
        });
    }

    public void loadDrawVfList(final VfSlot slot, final DrawVfListListener listener) {
        load(slot, new Failure() { public void fail() { listener.onError(NO_SLOT, "code id is empty"); } }, new Runnable() {
            @Override public void run() {
                List<TTDrawVfObject> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) ads.add(new TTDrawVfObject(context, slot.codeId));
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }
}
