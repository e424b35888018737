// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.content.Context;

/** A feed ad; the placeholder is a picture, so no video events come. */
public class TTVfObject extends TTNtObject {

    public interface VideoVfListener {
        void onVideoLoad(TTVfObject ad);
        void onVideoError(int errorCode, int extraCode);
        void onVideoStartPlay(TTVfObject ad);
        void onVideoPaused(TTVfObject ad);
        void onVideoContinuePlay(TTVfObject ad);
        void onProgressUpdate(long current, long duration);
        void onVideoComplete(TTVfObject ad);
    }

    TTVfObject(Context context, String codeId) { super(context, codeId); }

    public void setVideoListener(VideoVfListener listener) {}
}
