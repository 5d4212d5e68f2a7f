// Stand-in for j$.util.function.DoubleUnaryOperator of the Android desugaring runtime
// (desugar_jdk_libs), the desugared java.util.function.DoubleUnaryOperator. Its defaults build the
// runtime's DoubleUnaryOperator$$ExternalSyntheticLambda0: class id 0 applies this then after,
// class id 1 applies before then this.
package j$.util.function;

public interface DoubleUnaryOperator {

    double applyAsDouble(double operand);

    default DoubleUnaryOperator andThen(DoubleUnaryOperator after) {
        java.util.Objects.requireNonNull(after);
        return new DoubleUnaryOperator$$ExternalSyntheticLambda0(this, after, 0);
    }

    default DoubleUnaryOperator compose(DoubleUnaryOperator before) {
        java.util.Objects.requireNonNull(before);
        return new DoubleUnaryOperator$$ExternalSyntheticLambda0(this, before, 1);
    }
}
