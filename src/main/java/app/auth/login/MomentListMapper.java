/*
 * Shared RxJava function that casts its input to a List and returns the same list, failing
 * Kotlin's null check on a null input.
 */
package app.auth.login;

import java.util.List;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class MomentListMapper implements Function {
    public static final MomentListMapper INSTANCE = new MomentListMapper();

    private MomentListMapper() {
    }

    @Override
    public final Object apply(Object o) {
        List it = (List) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it;
    }
}
