/*
 * A concrete subclass of a with an empty body; instances have only the superclass's behavior.
 */
package app.login

import o.t.a.f.i.a

class DefaultDialogHandler : a() {}
