// Stand-in for the analytics SDK's sender holder: the sender state the app resets when it drops
// a tracker.
package com.samsung.context.sdk.samsunganalytics.internal.sender;

public class c {
    public static int b_2;
    public static Object a_3;
}
