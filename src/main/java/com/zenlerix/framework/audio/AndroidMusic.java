package com.zenlerix.framework.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A music track on a MediaPlayer. Paused is set by pause() and cleared by play(); stopped is set
 * by stop() and dispose() and cleared by play(), which prepares the player again after a stop.
 */
public class AndroidMusic implements Music
{
    private final MediaPlayer mediaPlayer;
    private boolean isPrepared = false;
    private boolean isPause = false;
    private boolean isStopped = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException
    {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        assetDescriptor.close();
    }

    @Override
    public void play()
    {
        if (mediaPlayer.isPlaying())
            return;
        try
        {
            if (!isPrepared)
            {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
            isPause = false;
            isStopped = false;
        }
        catch (IOException e)
        {
            throw new RuntimeException("Couldn't prepare music", e);
        }
    }

    @Override
    public void stop()
    {
        if (isPrepared)
        {
            mediaPlayer.stop();
            isPrepared = false;
        }
        isPause = false;
        isStopped = true;
    }

    @Override
    public void pause()
    {
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    @Override
    public void setLooping(boolean looping)
    {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume)
    {
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public boolean isPlaying()
    {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean isStopped()
    {
        return isStopped;
    }

    @Override
    public boolean isPause()
    {
        return isPause;
    }

    @Override
    public boolean isLooping()
    {
        return mediaPlayer.isLooping();
    }

    /**
     * Releases the player and takes this track off the list of the AndroidAudio that made it.
     * The track must not be used afterwards.
     */
    @Override
    public void dispose()
    {
        stop();
        mediaPlayer.release();
        AndroidAudio.getInstance(null).disposeMusic(this);
    }
}
