/*
 * Declares one named int constant for other code to reference.
 */
package cn.lorriren.presentation;

public final class R$font {
    /**
     * As a compile-time constant, its value is inlined into referencing classes.
     */
    public static final int roboto_medium_numbers = 2131296256;
}
