/*
 * Streams a PCM byte array to an AudioTrack from a background writer thread started by play. stop,
 * suspend, resume and setVolume run on the caller's thread and coordinate with the writer by
 * locking the AudioTrack object itself; mPaused makes the writer wait on that object, and
 * notifyAll wakes it. mActive stays true from construction until stop is called or the writer
 * finishes. After that the track is released and every control call does nothing.
 */
package com.quaravex.lib;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

class MAudio
{
	/**
	 * Volatile so the writer sees it without the lock; the object also serves as the monitor that
	 * every control call and the writer synchronize on.
	 */
	private volatile AudioTrack mAudioTrack;
	private volatile boolean mActive;
	private volatile boolean mPaused;
	/**
	 * The writer thread doubles this, then uses it as the length of the trailing silence.
	 */
	private volatile int minBufferSize;
	private int mFrameCount;
	
	private byte[] mAudioData;
	
	/**
	 * Builds the player and starts its writer thread at once.
	 */
	public static MAudio CreateAudioAndPlay(byte[] pAudioData, int pBufferSize, int pSampleRate, int pChannels, int pBitsPerSample, boolean pLoops)
	{
		MAudio audio = new MAudio(pAudioData, pBufferSize, pSampleRate, pChannels, pBitsPerSample, pLoops);

		audio.play();

		return audio;
	}
	
	public MAudio(byte[] pAudioData, int pBufferSize, int pSampleRate, int pChannels, int pBitsPerSample, boolean pLoops)
	{
		mActive = true;
		mPaused = false;
		mAudioTrack = null;
		mAudioData = null;
		
		mAudioData = pAudioData;

		// Progress is measured against this count. For 16-bit data the byte count is halved, and
		// for stereo halved again: 88200 bytes of 16-bit mono become 44100.
		mFrameCount = pBufferSize;

		if (pBitsPerSample==16)
			mFrameCount /= 2;

		if (pChannels == 2)
			mFrameCount /= 2;

		// The track is created in streaming mode with exactly this minimum size, so writes block
		// once its buffer is full; that pacing keeps the writer in step with playback.
		minBufferSize = AudioTrack.getMinBufferSize(pSampleRate,
				((pChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO),
				((pBitsPerSample == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT));
				
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, pSampleRate,
				((pChannels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO),
				((pBitsPerSample == 16) ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT),
				minBufferSize, AudioTrack.MODE_STREAM);
	}

	/**
	 * Runs on the finalizer thread. release() in the writer leaves the track uninitialized, so
	 * this acts only on a track the writer has not released.
	 */
	@Override
	public void finalize()
	{
		if(mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
		{
			mAudioTrack.stop();
			mAudioTrack.release();
		}
	}
	
	/**
	 * Applies the same gain to both channels, and only while playback is active.
	 */
	public void setVolume(float fGain)
	{
		synchronized (mAudioTrack)
		{
			if (mActive == true && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
				mAudioTrack.setStereoVolume(fGain, fGain);
		}
	}

	/**
	 * Starts a new AudioThread; that thread, not this call, calls play() on the track.
	 */
	public void play()
	{
		if (mActive && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
		{
			new AudioThread().start();
		}
	}

	public void stop()
	{
		synchronized (mAudioTrack)
		{
			if (mActive && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) 
			{
				// pause() silences output at once, before the writer finishes its current chunk.
				mAudioTrack.pause();
				// Clearing mActive ends the writer loop after its current chunk; the writer then
				// flushes and releases the track. A suspended writer is woken for that.
				mActive = false;
				mPaused = false;
				mAudioTrack.notifyAll();
			}
		}
	}

	/**
	 * Only sets the flag: the writer stops feeding after its current 256-byte chunk, and the track
	 * plays out what is already queued.
	 */
	public void suspend()
	{
		synchronized (mAudioTrack)
		{
			if(mActive && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
				mPaused = true;
		}
	}
	
	/**
	 * Wakes the writer blocked in wait() so it continues with the next chunk.
	 */
	public void resume()
	{
		synchronized (mAudioTrack)
		{
			if(mActive && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
			{
				mPaused = false;
				mAudioTrack.notifyAll();
			}
		}
	}

	public boolean isPlaying()
	{
		synchronized (mAudioTrack)
		{
			return (mActive == true && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED);
		}
	}

	/**
	 * Percent played, from the head position in frames divided by mFrameCount: 22050 frames into
	 * 44100 gives 50. Returns 0 once playback is inactive.
	 */
	public int getProgress()
	{
		int result = 0;
		
		synchronized (mAudioTrack)
		{
			if (mActive == true && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
			{
				result = (int)((float)mAudioTrack.getPlaybackHeadPosition() / mFrameCount * 100.0f);
			}
		}
		
		return result;
	}

	class AudioThread extends Thread 
	{
		public AudioThread()
		{
			
		}

		@Override
		public void run()
		{
			ByteArrayInputStream is = new ByteArrayInputStream(mAudioData);
			
			minBufferSize *= 2;
			
			// Small chunks keep the checks for stop and suspend frequent.
			byte[] buffer = new byte[256];

			int bytesRead;

			mAudioTrack.play();

			try
			{
				// read runs before the mActive check, so after stop one more chunk may be read but
				// is never written.
				while ((bytesRead = is.read(buffer)) != -1 && mActive == true)
				{
					// Blocks while the track's buffer is full.
					mAudioTrack.write(buffer, 0, bytesRead);

					synchronized (mAudioTrack)
					{
						// Block the writer while playback is suspended
						while (mPaused)
						{
							try
							{
								mAudioTrack.wait();
							}
							catch (InterruptedException e)
							{
								// The interrupt flag is set again and the loop checks mPaused once
								// more.
								Thread.currentThread().interrupt();
							}
						}
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// At the end of the data, twice the track's buffer of silence follows, so that the whole
			// sound has played before release() drops what is still queued. 8-bit silence is 0x80.
			if (mActive)
			{
				byte[] silence = new byte[minBufferSize];
				if (mAudioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT)
					Arrays.fill(silence, (byte)0x80);
				mAudioTrack.write(silence, 0, silence.length);
			}

			synchronized (mAudioTrack)
			{
				// Done under the lock so that no control call runs between release and the
				// clearing of mActive.
				mAudioTrack.flush();
				mAudioTrack.release();

				mActive = false;
			}
		}
	}
}
