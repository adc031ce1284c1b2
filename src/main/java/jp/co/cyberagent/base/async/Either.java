/*
 * Holds exactly one of a success value (right) or a failure value (left), and rejects construction
 * when both or neither are non-null. The factories build one side. leftFavored picks a side from a
 * value and error pair, and the error wins. The map methods transform whichever side is present
 * and pass the other side through unchanged. Because null means absent, a side can never carry a
 * null value.
 */
package jp.co.cyberagent.base.async;

/**
 * Object that can have one of two (kinds) value, Either TRight or TLeft.
 * Exactly one of the two values is not null.
 *
 * @param <TRight>
 *      the type that means success
 * @param <TLeft>
 *      the type that means failure
 */
public final class Either<TRight, TLeft> {

    private final TLeft mLeft;
    private final TRight mTRight;

    /**
     * Both checks run before assignment, so every instance has exactly one non-null field; isRight
     * and isLeft depend on this.
     */
    private Either(TLeft left, TRight theRight) {
        checkArguments(left, theRight);

        mLeft = left;
        mTRight = theRight;
    }

    private void checkArguments(TLeft left, TRight theRight) {
        checkNullity(left, theRight);
        checkNonNullity(left, theRight);
    }

    private static <TRight, TLeft> void checkNonNullity(TLeft left, TRight theRight) {
        if ((left != null) && (theRight != null)) {
            throw new IllegalArgumentException("Both left and right has value for Either constructor (left:" + left + ", right:" + theRight + ")");
        }
    }

    private static <TRight, TLeft> void checkNullity(TLeft left, TRight theRight) {
        if ((left == null) && (theRight == null)) {
            throw new IllegalArgumentException("Both left and right is null for Either constructor");
        }
    }


    public static <TRight, TLeft> Either<TRight, TLeft> right(TRight theRight) {
        return new Either<TRight, TLeft>(null, theRight);
    }

    public static <TRight, TLeft> Either<TRight, TLeft> left(TLeft left) {
        return new Either<TRight, TLeft>(left, null);
    }


    public TRight right() {
        return mTRight;
    }

    public TLeft left() {
        return mLeft;
    }

    public boolean isRight() {
        return mTRight != null;
    }

    public boolean isLeft() {
        return mLeft != null;
    }


    /**
     * Turns a callback-style pair into an Either: with error e and value 5 it returns left(e),
     * with null and 5 it returns right(5), and with both null it throws.
     */
    public static <TRight, TLeft> Either<TRight, TLeft> leftFavored(TLeft left, TRight theRight) {
        if (left != null) {
            return Either.left(left);
        } else if (theRight != null) {
            return Either.right(theRight);
        } else {
            throw new IllegalArgumentException("Both left and right is null");
        }
    }



    /*
     * map
     */

    public <TRightOut> Either<TRightOut, TLeft> mapRight(Filter<TRight, TRightOut> filter) {
        // The identity filter on the left lets a failure pass through unchanged.
        return this.<TRightOut, TLeft>map(Either.<TLeft>unit(), filter);
    }

    /**
     * Unlike the Filter overload, the filter returns a whole Either, so a success may become a
     * failure; a failure skips the filter.
     */
    public <TRightOut> Either<TRightOut, TLeft> mapRight(EitherFilter<TRight, TRightOut, TLeft> filter) {
        if (this.isRight()) {
            return filter.filter(this.right());
        } else {
            return Either.left(this.left());
        }
    }

    public <TLeftOut> Either<TRight, TLeftOut> mapLeft(Filter<TLeft, TLeftOut> filter) {
        return map(filter, Either.<TRight>unit());
    }


    /**
     * Only the filter for the present side runs; if it returns null, Either.right or Either.left
     * throws IllegalArgumentException.
     */
    public <TRightOut, TLeftOut> Either<TRightOut, TLeftOut> map(Filter<TLeft, TLeftOut> leftFilter, Filter<TRight, TRightOut> rightFilter) {
        if (this.isRight()) {
            return Either.right(rightFilter.filter(this.right()));
        } else {
            return Either.left(leftFilter.filter(this.left()));
        }
    }


    /**
     * {@code Filter} function that return the value given to it as is.
     * @param <TBoth>
     *     Type parameter to be given to this {@code Filter}.
     * @return
     *     this {@code Filter}
     */
    public static <TBoth> Filter<TBoth, TBoth> unit() {
        return new Filter<TBoth, TBoth>() {
            @Override
            public TBoth filter(TBoth value) {
                return value;
            }
        };
    }


    @Override
    public String toString() {
        if (isRight()) {
            return "right(" + right() + ")";
        } else {
            return "left(" + left() + ")";
        }
    }

}
