/*
 * Stand-in for the Umeng share/auth SDK's ShareAction (not served by Maven Central): a share to a
 * platform succeeds only when a user is registered there (UMShareAPI.register) and is then kept in
 * `shared` so a test can see it; otherwise it reports an error. The share board (open) shares to
 * the first listed platform with a user, and reports a cancel when there is none.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    public static final List<ShareAction> shared = new ArrayList<>();

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = {};
    private String text;
    private BaseMediaObject media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        if (callback != null) callback.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (UMShareAPI.isRegistered(platform)) {
                shared.add(this);
                if (callback != null) callback.onResult(platform);
            } else if (callback != null) {
                callback.onError(platform, new IllegalStateException("no " + platform + " user"));
            }
        });
    }

    public void open() {
        for (SHARE_MEDIA media : displayList) {
            if (UMShareAPI.isRegistered(media)) {
                setPlatform(media).share();
                return;
            }
        }
        if (callback != null) callback.onCancel(platform);
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }
}
