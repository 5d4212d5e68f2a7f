// Stand-in for j$.util.function.BinaryOperator of the Android desugaring runtime
// (desugar_jdk_libs), the desugared java.util.function.BinaryOperator.
package j$.util.function;

public interface BinaryOperator<T> {

    T apply(T t, T u);
}
