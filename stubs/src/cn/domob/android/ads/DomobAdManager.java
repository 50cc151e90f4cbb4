/* Stand-in for the Domob ad SDK's manager: only the error code type that the listener names. */
package cn.domob.android.ads;

public class DomobAdManager {
    public enum ErrorCode {
        INTERNAL_ERROR
    }
}
