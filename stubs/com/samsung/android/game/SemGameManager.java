// Stand-in for the vendor game service (com.samsung.android.game.SemGameManager). A device
// without the vendor extras has no game service and knows no game packages.
package com.samsung.android.game;

public class SemGameManager {

    public static boolean isAvailable() {
        return false;
    }

    public static boolean isGamePackage(String packageName) {
        return false;
    }
}
