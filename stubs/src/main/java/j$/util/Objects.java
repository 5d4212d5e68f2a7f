// Stand-in for j$.util.Objects of the Android desugaring runtime (desugar_jdk_libs), which only
// Android's dexer provides under this name; hands on to java.util.Objects.
package j$.util;

public final class Objects {

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static <T> T requireNonNull(T obj) {
        return java.util.Objects.requireNonNull(obj);
    }
}
