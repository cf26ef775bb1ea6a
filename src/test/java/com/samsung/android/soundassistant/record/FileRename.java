package com.samsung.android.soundassistant.record;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/** The platform's rename(2), which Robolectric leaves out, done with java.io. */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class FileRename extends ShadowLinux {
    @Implementation
    protected void rename(String oldPath, String newPath) {
        new File(oldPath).renameTo(new File(newPath));
    }
}
