/*
 * Shared Consumer that casts each value to Boolean and discards it, so a non-null value of another
 * type throws ClassCastException.
 */
package app.asset.viewmodel;

import io.reactivex.functions.Consumer;

public final class IgnoreBooleanConsumer
	implements Consumer<Object>
{
	public static final IgnoreBooleanConsumer instance =
		new IgnoreBooleanConsumer();

	private IgnoreBooleanConsumer()
	{
	}

	@Override
	public final void accept(Object obj)
	{
		Boolean value = (Boolean)obj;
	}
}
