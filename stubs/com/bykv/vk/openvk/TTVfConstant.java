// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

public class TTVfConstant {
    /** Where a full-screen video is shown. */
    public enum RitScenes { GAME_GIFT_BONUS }
}
