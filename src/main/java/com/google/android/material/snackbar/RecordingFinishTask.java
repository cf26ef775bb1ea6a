/*
 * A Runnable that finishes a recording when it runs. The constructor fixes the service, the app
 * package, both folders and a kind, and run switches on that kind. Only kind 2 does anything: it
 * moves the finished files, then posts the service's notification; every other kind returns at
 * once.
 */
package com.google.android.material.snackbar;

import android.util.Log;

import app.audio.AafFileFilter;

import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.io.File;
import java.io.IOException;

/**
 * Merged runnable holder; kind selects the case.
 */
public final class RecordingFinishTask implements Runnable {
    /**
     * Chooses the body of run; any value other than 2 makes the task a no-op.
     */
    public final int kind;
    public final RecordVoiceService service;
    public final String appPackage;
    public final File recordingDir;
    public final File tempDir;

    public RecordingFinishTask(RecordVoiceService service, String appPackage, File recordingDir, File tempDir, int kind) {
        this.kind = kind;
        this.service = service;
        this.appPackage = appPackage;
        this.recordingDir = recordingDir;
        this.tempDir = tempDir;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // Finalises a call recording: each temp_ file the writer left in tempDir moves into
                // the recordings folder without its prefix, then the notification that opens the
                // folder is posted.
                File[] files = this.tempDir.listFiles(new AafFileFilter(2));
                // listFiles gives null when tempDir is not a readable directory, and that case is
                // handled like an empty folder: a warning is logged and no notification is posted.
                if (files == null || files.length == 0) {
                    Log.w("RecordVoiceService", "finishRecording: no recording for " + this.appPackage);
                    return;
                }
                for (File file : files) {
                    // The first five characters, the length of "temp_", are dropped from the name,
                    // so temp_a.m4a becomes a.m4a in recordingDir.
                    File dest = new File(this.recordingDir, file.getName().substring("temp_".length()));
                    try {
                        RecordVoiceService.moveFile(file, dest);
                    } catch (IOException e) {
                        Log.e("RecordVoiceService", "finishRecording: failed to move " + file.getName(), e);
                    }
                }
                // Posted once after the loop, even if every move failed.
                RecordVoiceService.postRecordVoiceNotification(this.service.app);
                return;
            }
            default:
                return;
        }
    }
}
