/*
 * One-argument callback that casts its input to MessageCardWrapper and hands it to
 * MessageRepository.messageSubject through b.
 */
package app.consumers;

import app.home.card.MessageCardWrapper;

import r.a.w.e;

public final class ModelConsumer implements e {
    public static final ModelConsumer INSTANCE = new ModelConsumer();

    private ModelConsumer() {
    }

    @Override
    public final void a(Object o) {
        MessageCardWrapper messageCardWrapper = (MessageCardWrapper) o;
        MessageRepository.messageSubject.b(messageCardWrapper);
    }
}
