/*
 * Bound service that wraps one MediaPlayer. Clients get the service through MusicBinder.getService
 * and call its controls directly. play resets the player and prepares it asynchronously; the
 * prepared listener sets isPrepared and starts playback. Every other control checks isPrepared
 * first, so calls made before preparation finishes or after stop are ignored or return 0. The
 * player is created in onCreate and released in onDestroy.
 */
package com.base.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.base.BaseData;

import org.xutils.common.util.LogUtil;

/**
 * 音频播放服务（绑定方式使用，见 MusicServiceHelper）
 */
public class MusicService extends Service implements BaseData {

    private final MusicBinder musicBinder = new MusicBinder();
    /**
     * Created once and reused for every url through reset, so only one track plays at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 是否已准备好，可以播放 / 跳转 / 取时长
     */
    private boolean isPrepared;

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // Sends playback through the music volume stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before start, so isPlaying and getTotal are correct from the
                // moment sound begins.
                isPrepared = true;
                mp.start();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBinder;
    }

    @Override
    public void onDestroy() {
        isPrepared = false;
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * 从头播放地址，准备好后自动开始
     */
    public void play(String url) {
        LogUtil.i("MusicService play：" + url);
        // Cleared first so that controls don't act on the old track while the new one prepares.
        isPrepared = false;
        try {
            // reset puts the player back in the idle state that setDataSource needs, whatever
            // state the previous track left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (IS_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * 继续播放
     */
    public void start() {
        if (isPrepared) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止，再次播放需调用 play
     */
    public void stop() {
        // stop leaves the player in a state where start is not allowed. That is why isPrepared is
        // cleared, so start, seekTo and the getters do nothing until play prepares again.
        if (isPrepared) {
            mediaPlayer.stop();
        }
        isPrepared = false;
    }

    public void seekTo(int progress) {
        if (isPrepared) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 总时长（毫秒）
     */
    public int getTotal() {
        return isPrepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * 当前进度（毫秒）
     */
    public int getProgress() {
        return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Replaces any earlier completion listener; the player calls it when a track ends.
        mediaPlayer.setOnCompletionListener(listener);
    }

    public class MusicBinder extends Binder {

        /**
         * Returns the enclosing service, so clients bound in the same process call its methods
         * directly.
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }
}
