/*
 * Forwards audio chunks from a recorder into one of RecordVoiceService's output streams, chosen
 * once by the mode passed to the constructor.
 */
package app.bytecode.recorder;

import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.util.function.BiConsumer;

/**
 * Hands each captured chunk to one of the service's two outputs. Mode 0 writes to micPipeOut;
 * any other mode writes to voipPipeOut.
 */
public final class RecorderCallback implements BiConsumer {
    public final int mode;
    public final RecordVoiceService service;

    public RecorderCallback(RecordVoiceService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void accept(Object o, Object o2) {
        // The raw BiConsumer receives Objects, so a first argument that is not a byte[] or a
        // second that is not an Integer throws ClassCastException.
        byte[] buffer = (byte[]) o;
        Integer length = (Integer) o2;
        switch (this.mode) {
            case 0: {
                try {
                    // Only the first length bytes of the buffer are written. A failed write is
                    // dropped, so that chunk is lost and accept still returns normally.
                    this.service.micPipeOut.write(buffer, 0, length.intValue());
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                try {
                    this.service.voipPipeOut.write(buffer, 0, length.intValue());
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
