/*
 * Encodes mono 16-bit PCM at 48 kHz into AAC-LC and muxes it into the file at outputPath. start()
 * builds a pipe whose write end, pipeOut, a producer fills with PCM. It then configures the
 * encoder and muxer and starts two threads. One EncoderRunnable copies pipe data into the codec,
 * and the other drains codec output into the muxer. Both threads poll the shared recording flag,
 * so clearing it ends the session.
 */
package app.bytecode.recorder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public final class AudioEncoder
{
    public boolean recording = false;
    public boolean inputActive = false;
    public boolean outputActive = false;
    public PipedInputStream pipeIn;
    public PipedOutputStream pipeOut;
    public final String outputPath;
    public MediaCodec codec;
    public MediaMuxer muxer;
    public final EncoderRunnable inputRunnable = new EncoderRunnable(this, 0);
    public final EncoderRunnable outputRunnable = new EncoderRunnable(this, 1);

    public AudioEncoder(String outputPath)
    {
        this.outputPath = outputPath;
    }

    public final void start()
    {
        // A second call while recording does nothing and does not replace the pipe or the codec.
        if (recording)
        {
            return;
        }

        try {
            pipeOut = new PipedOutputStream();
            pipeIn = new PipedInputStream(pipeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }

        recording = true;

        // The sample rate and channel count must match EncoderRunnable's timestamp math, which
        // assumes 48000 × 2 bytes per second.
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 1);

        format.setInteger("bitrate", 64000);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);

        format.setInteger("pcm-encoding", AudioFormat.ENCODING_PCM_16BIT);
        try {
            // If either constructor throws, the exception is printed and recording is abandoned.
            muxer = new MediaMuxer(outputPath, 0);
            codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            // Closing the read end makes the writer's next write fail instead of blocking.
            try {
                pipeIn.close();
            } catch (Exception ignored) {
            }
            return;
        }

        // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE. The codec has to be configured and started
        // before either thread dequeues buffers.
        codec.configure(format, null, null, 1);
        codec.start();

        new Thread(inputRunnable).start();
        new Thread(outputRunnable).start();
    }
}
