/*
 * Implements DoubleUnaryOperator as a composition of two operators whose order is chosen by the
 * integer given to the constructor. andThen and compose defer to the interface's default methods,
 * so further chaining wraps this object.
 */
package j$.util.function;

public final /* synthetic */ class DoubleUnaryOperator$$ExternalSyntheticLambda0 implements j$.util.function.DoubleUnaryOperator {
    /**
     * Only 0 is special and every other value picks the compose order. For example, with f$0 = x+1
     * and f$1 = x*2, id 0 maps 3 to 8 and id 1 maps 3 to 7.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ j$.util.function.DoubleUnaryOperator f$0;
    public final /* synthetic */ j$.util.function.DoubleUnaryOperator f$1;

    public final j$.util.function.DoubleUnaryOperator andThen(j$.util.function.DoubleUnaryOperator doubleUnaryOperator) {
        return j$.util.function.DoubleUnaryOperator.super.andThen(doubleUnaryOperator);
    }

    public final j$.util.function.DoubleUnaryOperator compose(j$.util.function.DoubleUnaryOperator doubleUnaryOperator) {
        return j$.util.function.DoubleUnaryOperator.super.compose(doubleUnaryOperator);
    }

    public /* synthetic */ DoubleUnaryOperator$$ExternalSyntheticLambda0(j$.util.function.DoubleUnaryOperator doubleUnaryOperator, j$.util.function.DoubleUnaryOperator doubleUnaryOperator2, int i) {
        this.$r8$classId = i;
        this.f$0 = doubleUnaryOperator;
        this.f$1 = doubleUnaryOperator2;
    }

    // class id 0 applies f$0 then f$1 (andThen); any other id applies f$1 then f$0 (compose)
    public final double applyAsDouble(double d) {
        switch (this.$r8$classId) {
            case 0:
                return this.f$1.applyAsDouble(this.f$0.applyAsDouble(d));
            default:
                return this.f$0.applyAsDouble(this.f$1.applyAsDouble(d));
        }
    }
}
