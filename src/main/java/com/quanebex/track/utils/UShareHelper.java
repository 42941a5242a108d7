/*
 * Wraps the Umeng share SDK for the Activity passed to the constructor. Each method builds a
 * ShareAction carrying text or media (web link, image, video, music, emoji or WeChat mini
 * program). It then either opens the share board limited to QQ and WeChat or shares straight to
 * one platform. Results go to the caller's UMShareListener where one is taken, to the built-in
 * shareListener for the local-image and link shares, and nowhere for the rest. The hosting
 * Activity forwards onActivityResult here.
 */
package com.quanebex.track.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanebex.track.R;
import com.zalvoza.utils.common.LogUtils;
import com.zalvoza.utils.common.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * Each instance keeps the Activity it was created with.
 */
public class UShareHelper {
    private Activity context;
    public UShareHelper(Activity ctx) {
        context=ctx;
    }

    private void initShareConfig() {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        config.setFacebookAuthType(2);
    }

    //取消授权
    public void cancleAuth(SHARE_MEDIA shareMedia, UMAuthListener umAuthListener) {
        // Removes the stored authorisation for the given platform and reports the outcome to
        // umAuthListener.
        UMShareAPI.get(context).deleteOauth(context, shareMedia, umAuthListener);
    }

    public void share(String title, UMShareListener shareListener) {

        // open() shows the share board limited to the display list. share(), used by the
        // single-platform methods, goes straight to the platform set with setPlatform.
        new ShareAction(context).withText(title).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener).open();
    }

    public void shareText(String title, SHARE_MEDIA shareMedia, UMShareListener shareListener) {
        new ShareAction(context).setPlatform(shareMedia).withText(title).setCallback(shareListener).share();
    }

    public void shareNetImage(String title, String path) {
        UMImage umImage = new UMImage(context, path);//网络图片
        // Shares directly to QQ and sets no callback, so no toast follows.
        new ShareAction(context).withText(title).setPlatform(SHARE_MEDIA.QQ).withMedia(umImage).share();
    }

    //分享本地图片
    public void shareLocalImage(String title, File file) {
        UMImage umImage = new UMImage(context, file);//本地文件
        // Uses the built-in shareListener, unlike share(), which takes the caller's listener.
        new ShareAction(context).withText(title).withMedia(umImage).setCallback(shareListener).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }

    public void shareLocalImage(String title, int resId) {
        UMImage umImage = new UMImage(context, resId);//资源文件
        new ShareAction(context).withText(title).withMedia(umImage).setCallback(shareListener).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }

    public void shareLocalImage(String title, Bitmap bitmap) {
        UMImage umImage = new UMImage(context, bitmap);//bitmap文件
        new ShareAction(context).withText(title).setCallback(shareListener).withMedia(umImage).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }
    public void shareLocalImage(String title, byte[] bytes) {
        UMImage umImage = new UMImage(context, bytes);//bytes[]文件
        new ShareAction(context).withText(title).withMedia(umImage).setCallback(shareListener).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }

    public void shareQQLink(String title, String content, UMImage umImage, String path) {
        // The link helpers below differ only in the target platform passed to shareLink.
        shareLink(title, content, umImage, path, SHARE_MEDIA.QQ);
    }

    public void shareWxLink(String title, String content, UMImage umImage, String path) {
        shareLink(title, content, umImage, path, SHARE_MEDIA.WEIXIN);
    }

    public void shareFacebook(String title, String content, UMImage umImage, String path) {
        shareLink(title, content, umImage, path, SHARE_MEDIA.FACEBOOK);
    }

    public void shareFacebook2(String title, String content, UMImage umImage, String path) {
        // Unlike shareLink, passes true to isNeedAuthOnGetUserInfo and applies that config through
        // UMShareAPI before sharing the link to Facebook.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);

        UMWeb web = new UMWeb(path);
        if (!TextUtils.isEmpty(title)) {
            web.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            web.setDescription(content);
        }
        if (umImage != null) {
            web.setThumb(umImage);
        }
        web.setDescription(content);
        new ShareAction(context)
                .setPlatform(SHARE_MEDIA.FACEBOOK)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    public void shareWxCircleLink(String title, String content, UMImage umImage, String path) {
        shareLink(title, content, umImage, path, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void shareLink(String title, String content, UMImage umImage, String path, SHARE_MEDIA shareMedia) {
        // path becomes the shared web URL; the title and thumbnail are attached only when
        // non-empty or non-null.
        UMWeb web = new UMWeb(path);
        if (!TextUtils.isEmpty(title)) {
            web.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            web.setDescription(content);
        }
        if (umImage != null) {
            web.setThumb(umImage);
        }
        web.setDescription(content);
        new ShareAction(context)
                .setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    public void shareVideo(String title, String videoTitle, String content, UMImage umImage, String path) {
        // title goes into the share text and videoTitle onto the video itself; no callback is set.
        UMVideo video = new UMVideo(path);
        video.setTitle(videoTitle);//视频的标题
        video.setThumb(umImage);//视频的缩略图
        video.setDescription(content);//视频的描述
        new ShareAction(context).withText(title).withMedia(video).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }

    //音乐分享
    public void shareMusic(String title, String content, UMImage umImage, String path, String targetUrl) {

        // Shares the music without any share text; no callback is set.
        UMusic umusic = new UMusic(path);//音乐资源的URL
        umusic.setTitle(title);//音乐的标题
        umusic.setThumb(umImage);//音乐的图片
        umusic.setDescription(content);//音乐的描述
        umusic.setmTargetUrl(targetUrl);
        new ShareAction(context).withMedia(umusic).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();
    }

    //表情形式分享
    public void shareEmoji(String path, int resId) {

        // The thumbnail is loaded from a local resource id.
        UMEmoji umEmoji = new UMEmoji(context, path);//表情资源，表情url或本地表情
        umEmoji.setThumb(new UMImage(context, resId));//表情图片
        new ShareAction(context).withMedia(umEmoji).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).open();

    }

    //微信小程序分享
    public void shareWxMin(String minPath, String title, UMImage umImage, String content, String path, String userName, UMShareListener shareListener) {
        // The shareListener parameter hides the field of the same name, so the caller's listener
        // gets this result, not the toast listener. The share goes directly to WeChat.
        UMMin umMin = new UMMin(minPath);
        // 小程序消息封面图片
        umMin.setThumb(umImage);
        // 小程序消息title
        umMin.setTitle(title);
        // 小程序消息描述
        umMin.setDescription(content);
        //小程序页面路径
        umMin.setPath(path);
        // 小程序原始id
        umMin.setUserName(userName);
        new ShareAction(context)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Toasts use this helper's Activity. rs10016, rs10017 and rs10018 are the success, cancel and
     * error strings.
     */
    private UMShareListener shareListener = new UMShareListener() {

        // The callbacks read context through the enclosing instance when they fire. So they see
        // the Activity, even though this field initialiser runs before the constructor body
        // assigns it. onStart only logs.
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtils.e("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.e("onResult");
            // Each toast appends a full-width exclamation mark to the resource string.
            ToastUtils.show(context, context.getResources().getString(R.string.rs10016) + "！");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.e("onError");
            ToastUtils.show(context, context.getResources().getString(R.string.rs10018) + "！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.e("onCancel");
            ToastUtils.show(context, context.getResources().getString(R.string.rs10017) + "！");
        }
    };

    /**
     * Must be called from the hosting Activity's onActivityResult with the same arguments, so the
     * SDK can complete flows that return through another app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
