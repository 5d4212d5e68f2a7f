// Stand-in for j$.util.DesugarTimeZone of the Android desugaring runtime (desugar_jdk_libs), which
// only Android's dexer provides under this name; hands on to java.util.TimeZone.
package j$.util;

import java.util.TimeZone;

public class DesugarTimeZone {

    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
