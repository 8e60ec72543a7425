/*
 * Checks that MAudio writes its PCM to an AudioTrack on an MAudio.AudioThread, pauses that writer
 * on suspend, and ends it on stop or after the data. The listener totals the bytes written to any
 * track; the tests wait on that total or on the writer thread's life, then compare the total with
 * the data plus trailing silence.
 */
package com.quaravex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class MAudioTest {

    /**
     * Written from the writer thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger mWritten = new AtomicInteger();
    /** 0.1 s of 16-bit mono PCM at 44.1 kHz: 4410 frames. */
    private final byte[] mPcm = new byte[8820];

    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(AudioTrack track, byte[] audioData, AudioFormat format) {
                mWritten.addAndGet(audioData.length);
            }
        });
    }

    /**
     * Scans all live threads for a running MAudio writer.
     */
    private static boolean writerAlive() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof MAudio.AudioThread && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the writer's first 256-byte chunk, then a little longer for any chunk more. */
    private void waitForFirstChunk() throws InterruptedException {
        // Polls for up to 5 seconds (500 times 10 ms).
        for (int i = 0; i < 500 && mWritten.get() == 0; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
    }

    private static void waitForWriter() throws InterruptedException {
        // Waits up to 2 seconds and returns either way, so a writer that never ends is caught by
        // the asserts that follow.
        for (int i = 0; i < 200 && writerAlive(); i++) {
            Thread.sleep(10);
        }
    }

    /** The data, then twice the track's buffer of silence so that the data plays out before release. */
    private int playedOut() {
        // For example, 8820 bytes of data plus two minimum buffers of silence.
        return mPcm.length + 2 * AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /** A sound of mPcm on the given channels, suspended before play, once its writer holds after the first chunk. */
    private MAudio startSuspended(int channels) throws InterruptedException {
        // Suspending before play makes the writer stop after its first 256-byte chunk.
        MAudio audio = new MAudio(mPcm, mPcm.length, 44100, channels, 16, false);
        audio.suspend();
        audio.play();
        waitForFirstChunk();
        return audio;
    }

    @Test
    public void playsBufferToEndAndReleases() throws Exception {
        MAudio audio = MAudio.CreateAudioAndPlay(mPcm, mPcm.length, 44100, 1, 16, false);
        waitForWriter();
        assertEquals(playedOut(), mWritten.get());
        assertFalse(audio.isPlaying());
        // Once finished, progress is back to 0.
        assertEquals(0, audio.getProgress());
    }

    @Test
    public void suspendHoldsWriterAndResumeFinishes() throws Exception {
        MAudio audio = startSuspended(1);
        // 256 mono 16-bit bytes are 128 of the 4410 frames, about 2.9 percent, truncated to a
        // progress of 2.
        assertEquals(256, mWritten.get());
        assertEquals(2, audio.getProgress());
        assertTrue(audio.isPlaying());
        // Changing the volume while suspended leaves the writer able to finish everything.
        audio.setVolume(0.5f);
        audio.resume();
        waitForWriter();
        assertEquals(playedOut(), mWritten.get());
    }

    @Test
    public void stereoProgressCountsFrames() throws Exception {
        MAudio audio = startSuspended(2);
        // 256 bytes are 64 of the 2205 stereo frames
        assertEquals(2, audio.getProgress());
        audio.stop();
        waitForWriter();
    }

    @Test
    public void stopWhileSuspendedEndsTheWriter() throws Exception {
        MAudio audio = startSuspended(1);
        // Stopping while suspended ends the writer without writing any more data.
        audio.stop();
        assertFalse(audio.isPlaying());
        waitForWriter();
        assertFalse(writerAlive());
        assertEquals(256, mWritten.get());
    }
}
