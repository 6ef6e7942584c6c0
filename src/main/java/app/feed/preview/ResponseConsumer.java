/*
 * Shared single-instance consumer for ShareDraft emissions; accept casts the value to ShareDraft
 * and does nothing more with it.
 */
package app.feed.preview;

import app.di.providers.ShareDraft;

import io.reactivex.functions.Consumer;

public final class ResponseConsumer implements Consumer {
    public static final ResponseConsumer INSTANCE = new ResponseConsumer();

    private ResponseConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ShareDraft shareDraft = (ShareDraft) obj;
    }
}
