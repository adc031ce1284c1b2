/*
 * Backs both public constants with one shared ConstantBoolean holding true.
 * ALWAYS_TRUE_CALLABLE.call() returns that Boolean. ALWAYS_TRUE_PREDICATE.test(x) returns true for
 * any x, null included, without inspecting it.
 */
package com.cytaza.binding.internal;

import io.reactivex.functions.Predicate;

import java.util.concurrent.Callable;

/**
 * Utility constants for functional operations.
 */
public final class Functions {

    private static final ConstantBoolean TRUE_INSTANCE = new ConstantBoolean(true);

    /**
     * 总是返回 {@code Boolean.TRUE}。
     */
    public static final Callable<Boolean> ALWAYS_TRUE_CALLABLE = TRUE_INSTANCE;

    /**
     * 对任何输入总是返回 {@code true}。
     */
    public static final Predicate<Object> ALWAYS_TRUE_PREDICATE = TRUE_INSTANCE;

    // =======================================================================
    // Internal implementation
    // =======================================================================

    private static final class ConstantBoolean implements Predicate<Object>, Callable<Boolean> {
        private final Boolean value;

        ConstantBoolean(Boolean value) {
            this.value = value;
        }

        public Boolean getValue() {
            return value;
        }

        @Override
        public boolean test(Object o) throws Exception {
            // The Boolean is unboxed here. Its only instance in this class is built with true, so
            // this never meets null.
            return value;
        }

        @Override
        public Boolean call() throws Exception {
            return getValue();
        }
    }
}
