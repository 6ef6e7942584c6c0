// Stands in for the feedback module's request API (app.feedback.api), an outside module that
// can't be had here: the callback an upload answers through.
package app.feedback.api;

public final class ApiRequest {
    private ApiRequest() {
    }

    public abstract static class ApiCallback<T> {
        public abstract void onError(Throwable error, String message);

        public abstract void onSuccess(T data);
    }
}
