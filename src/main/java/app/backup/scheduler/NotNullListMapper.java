/*
 * RxJava mapping function, shared as a singleton, that casts its input to List and returns it
 * unchanged. Kotlin's parameter check throws when the input is null.
 */
package app.backup.scheduler;

import java.util.List;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

public final class NotNullListMapper implements Function<Object, Object> {
    public static final NotNullListMapper INSTANCE = new NotNullListMapper();

    @Override
    public final Object apply(Object it) {
        Intrinsics.checkNotNullParameter((List) it, "it");
        return (List) it;
    }

    private NotNullListMapper() {
    }
}
