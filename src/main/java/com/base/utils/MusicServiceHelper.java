/*
 * Binds an activity to MusicService and forwards playback commands to it through one shared
 * helper. doBindMusicService records the activity and an optional URL and starts an asynchronous
 * bind. When the connection reports the service, the instance is stored and the stored URL starts
 * playing. Until then, and after doUnBindMusicService, the service field is null, so commands are
 * skipped and the getters return 0 or false. The activity given to bind is the one used to unbind,
 * so bind and unbind are meant to be paired on the same activity.
 */
package com.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.base.activity.BaseFrameActivity;
import com.base.service.MusicService;

/**
 * 音频服务类
 */
public class MusicServiceHelper { // 音频播放类

    public static MusicServiceHelper getInstance() {
        return MusicServiceHelperHolder.instance;
    }

    private BaseFrameActivity activity;
    private MusicServiceConnection musicServiceConnection;
    private MusicService musicService;
    /**
     * This is true only after bindService reported success and before a successful unbind; it
     * keeps unbindService from running on a connection that never bound.
     */
    private boolean isBindMusicService;
    private String url;//播放地址

    private MusicServiceHelper() {
    }

    public void doBindMusicService(BaseFrameActivity activity) {
        doBindMusicService(activity, null);
    }

    public void doBindMusicService(BaseFrameActivity activity, String url) {
        this.activity = activity;
        this.url = url;

        // The flag is reset first, so a bindService that throws leaves it false.
        isBindMusicService = false;
        // Each bind makes a new connection object, and unbind uses only the latest one.
        musicServiceConnection = new MusicServiceConnection();
        Intent intent = new Intent(activity, MusicService.class);
        try {
            isBindMusicService = activity.bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            isBindMusicService = false;
            e.printStackTrace();
        }
    }

    public void doUnBindMusicService() {
        // Nothing is cleared if no bind was ever attempted.
        if (musicServiceConnection != null) {
            if (isBindMusicService) {
                try {
                    activity.unbindService(musicServiceConnection);
                    isBindMusicService = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (musicService != null) {
                // The service is asked to stop and the reference is dropped, so later commands do
                // nothing until the next connection.
                musicService.stopSelf();
                musicService = null;
            }
            // Clearing the URL keeps a later connection from replaying the old track.
            url = null;
        }
    }

    public void doPlay() {
        // Playback starts only when both a URL and a connected service exist. The connection
        // callback calls this again, so a URL given before binding finishes still plays.
        if (!BaseUtils.isEmptyString(url) && musicService != null) {
            musicService.play(url);
        }
    }

    public void doPause() {
        if (musicService != null) {
            musicService.pause();
        }
    }

    public void doReplay() {
        if (musicService != null) {
            musicService.start();
        }
    }

    public void doStop() {
        if (musicService != null) {
            musicService.stop();
        }
    }

    public void doSeekTo(int progress) {
        if (musicService != null) {
            musicService.seekTo(progress);
        }
    }

    public int getTotal() {
        // This returns 0 while no service is connected, and so does getProgress.
        return musicService != null ? musicService.getTotal() : 0;
    }

    public int getProgress() {
        return musicService != null ? musicService.getProgress() : 0;
    }

    public boolean isPlaying() {
        return musicService != null && musicService.isPlaying();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (musicService != null) {
            musicService.setOnCompletionListener(listener);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // The new URL plays at once if the service is connected; otherwise it plays when the
        // connection arrives.
        doPlay();
    }

    public String getUrl() {
        return url;
    }

    private class MusicServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds for the binder MusicService returns; this connection is bound only to
            // that service.
            MusicService.MusicBinder musicBinder = (MusicService.MusicBinder) service;
            musicService = musicBinder.getService();
            doPlay();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private static class MusicServiceHelperHolder {
        private static final MusicServiceHelper instance = new MusicServiceHelper();
    }
}
