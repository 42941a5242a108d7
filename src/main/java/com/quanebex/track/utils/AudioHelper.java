/*
 * Plays sound resources bundled with the app, either once or in a loop. playAudio plays once, and
 * only when the ringer is in normal mode. playSound, playLongSound and stopLongSound work through
 * a Ringtone built from an android.resource URI. On Android 9 and later looping uses the public
 * Ringtone API; before that it reaches the ringtone's internal MediaPlayer by reflection. No state
 * is kept here: the looping Ringtone is returned so the caller can later hand the same object to
 * stopLongSound.
 */
package com.quanebex.track.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;

public class AudioHelper {

    /**
     * Silent and vibrate modes match no case, so nothing plays in them. The sound itself goes out
     * through playSound.
     */
    public static void playAudio(Context context,int soundRes){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        switch(audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                playSound(context, soundRes);
                break;
        }
    }

    /**
     * 使用MediaPlayer播放音频文件。
     *
     * @param context  应用上下文。
     * @param resId 播放的音频文件的原始资源ID。
     */
    private static void playFromRawFile(Context context, int resId) {
        try {
            MediaPlayer player = new MediaPlayer();
            // Raw resources sit inside the app package, so the descriptor covers a slice of a
            // larger file. Its start offset and length must be passed along with it.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);

            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor is closed right after setDataSource and before prepare.
                // MediaPlayer allows this once that call has returned.
                afd.close();

                // 如果有音频播放，就不必再次播放音频。
                if (!player.isPlaying()) {
                    // prepare blocks the calling thread until the player is ready, so this path
                    // runs synchronously.
                    player.prepare();
                    player.start();
                }
            } catch (IOException ignored) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 使用铃声播放音频。
     *
     * @param context  应用上下文。
     * @param resId 播放的音频文件的原始资源ID。
     */
    public static void playSound(Context context, int resId) {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
        Ringtone ring = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        ring.play();
    }

    /**
     * 循环播放。
     */
    public static Ringtone playLongSound(Context context, int resId) {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
        Ringtone ring = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        //循环播放
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ring.setLooping(true);
        }else {
            try {
                // Below API 28 the loop flag is set on the ringtone's private mLocalPlayer
                // MediaPlayer. If the field is missing or null, the exception is printed and the
                // sound plays once without looping.
                Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
                field.setAccessible(true);
                MediaPlayer player = (MediaPlayer) field.get(ring);
                player.setLooping(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ring.play();
        return ring;
    }

    /**
     * 停止循环播放。
     */
    public static void stopLongSound(Ringtone ringtone) {
        // A null ringtone, or one that is no longer playing, is left alone, so a second call does
        // nothing.
        if (ringtone!=null&&ringtone.isPlaying()){
            //取消循环
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Looping is cleared with the same version split as playLongSound before stop is
                // called.
                ringtone.setLooping(false);
            }else {
                try {
                    Field field = Ringtone.class.getDeclaredField("mLocalPlayer");
                    field.setAccessible(true);
                    MediaPlayer player = (MediaPlayer) field.get(ringtone);
                    player.setLooping(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ringtone.stop();
        }
    }
}
