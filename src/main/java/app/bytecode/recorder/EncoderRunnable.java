/*
 * Runs one of the two worker loops for an AudioEncoder, chosen by mode. Mode 0 moves PCM bytes
 * from the encoder's pipe into codec input buffers, and any other value moves encoded output into
 * the muxer. Each loop runs while the shared recording flag is true and sets inputActive or
 * outputActive while it runs. On exit, each clears its own flag under a lock on the AudioEncoder.
 * If the other flag is already false, it stops and releases the codec. The output loop also stops
 * and releases the muxer and closes both pipe ends.
 */
package app.bytecode.recorder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

public final class EncoderRunnable implements Runnable
{
    public final int mode;
    public final AudioEncoder audio;

    public EncoderRunnable(AudioEncoder audio, int mode)
    {
        this.mode = mode;
        this.audio = audio;
    }

    @Override
    public final void run()
    {
        if (mode == 0)
        {
            // Feeds PCM data from the pipe into the encoder
            audio.inputActive = true;
            try {
                byte[] byteArr = new byte[2048];
                // Bytes queued so far; 48 kHz mono 16-bit PCM is 96000 bytes a second.
                long queuedBytes = 0L;

                while (audio.recording)
                {
                    // A timeout of -1 blocks until an input buffer is free, so recording is
                    // rechecked only between buffers.
                    int index = audio.codec.dequeueInputBuffer(-1L);
                    if (index >= 0)
                    {
                        // Blocks until the producer writes to pipeOut, and returns at most 2048
                        // bytes per call.
                        int numBytes = audio.pipeIn.read(byteArr);
                        // -1 means the pipe's writer has closed. The buffer goes back to the codec
                        // empty, and the loop keeps polling until recording goes false.
                        if (numBytes == -1)
                        {
                            // Timestamps in microseconds are bytes queued divided by 96000 bytes
                            // per second. After 192000 bytes, for example, the next buffer is
                            // stamped 2000000 us.
                            audio.codec.queueInputBuffer(index, 0, 0, queuedBytes * 1000000L / (48000 * 2), 0);
                            continue;
                        }

                        ByteBuffer buffer = audio.codec.getInputBuffer(index);
                        if (buffer != null)
                        {
                            // The whole 2048-byte array is copied in, but the size passed to
                            // queueInputBuffer is numBytes, so only the bytes just read count as
                            // input.
                            buffer.clear();
                            buffer.limit(byteArr.length);
                            buffer.put(byteArr);
                        }

                        // No flags, so this loop never sends an end-of-stream flag to the codec.
                        audio.codec.queueInputBuffer(index, 0, numBytes, queuedBytes * 1000000L / (48000 * 2), 0);
                        // Counted after queuing, so each buffer's timestamp marks where its own
                        // first byte falls in the stream.
                        queuedBytes += numBytes;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Locking on the shared AudioEncoder keeps the two threads from both, or neither,
                // seeing the other's flag cleared at the same moment.
                synchronized (audio)
                {
                    audio.inputActive = false;
                    if (!audio.outputActive)
                    {
                        audio.codec.stop();
                        audio.codec.release();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Drains encoded output into the muxer
            MediaCodec.BufferInfo bufferInfo;
            // Starting at 0 rather than -1 makes the loop run at least once even if recording is
            // already false.
            int index = 0;
            // Stays 0 until addTrack returns the real index when the output format arrives.
            int muxerTrackIndex = 0;

            try {
                audio.outputActive = true;
                bufferInfo = new MediaCodec.BufferInfo();

                for (;;)
                {
                    // The loop runs while recording. Once recording stops, it keeps draining until
                    // a dequeue times out with -1, INFO_TRY_AGAIN_LATER, so buffers the codec
                    // still holds are written.
                    if(!(audio.recording || index != -1))
                    {
                        break;
                    }
                    // Waits up to 100 ms for an output buffer before returning a status code.
                    index = audio.codec.dequeueOutputBuffer(bufferInfo, /*timeout, us*/100000L);
                    if (index >= 0)
                    {
                        ByteBuffer buffer = audio.codec.getOutputBuffer(index);
                        if (buffer != null)
                        {
                            buffer.position(bufferInfo.offset);
                            buffer.limit(bufferInfo.offset + bufferInfo.size);
                        }
                        // Codec-config buffers that carry data are released without being written,
                        // because the track format added on a format change already carries that
                        // configuration.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && bufferInfo.size != 0)
                        {
                            audio.codec.releaseOutputBuffer(index, false);
                        }
                        else
                        {
                            if (buffer != null)
                            {
                                audio.muxer.writeSampleData(muxerTrackIndex, buffer, bufferInfo);
                            }
                            audio.codec.releaseOutputBuffer(index, false);
                        }
                    }
                    else if (index == -2)
                    {
                        MediaFormat format = audio.codec.getOutputFormat();
                        Log.d("Encoder", "mCodecOutRunnable: Output format changed - " + format);
                        muxerTrackIndex = audio.muxer.addTrack(format);
                        audio.muxer.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                synchronized (audio)
                {
                    audio.outputActive = false;
                    if (!audio.inputActive)
                    {
                        audio.codec.stop();
                        audio.codec.release();
                    }
                }
                try {
                    // MediaMuxer.stop throws IllegalStateException if the muxer was never started,
                    // for example when no format change arrived. The catch lets release still run.
                    audio.muxer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                audio.muxer.release();
                try {
                    audio.pipeOut.close();
                    audio.pipeIn.close();
                    audio.pipeOut = null;
                    audio.pipeIn = null;
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
