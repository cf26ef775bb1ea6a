// Stand-in for the vendor system-properties class (android.os.SemSystemProperties). A device
// without the vendor extras has no sales country code: empty.
package android.os;

public class SemSystemProperties {

    public static String getCountryCode() {
        return "";
    }
}
