package app.asset.viewmodel;

import r.a.w.e;

/**
 * Accepts a Boolean and discards it, so a stream's results can be consumed without acting on them.
 */
public final class IgnoreBooleanConsumer
	implements e
{
	public static final IgnoreBooleanConsumer instance =
		new IgnoreBooleanConsumer();

	private IgnoreBooleanConsumer()
	{
	}

	@Override
	public final void a(Object obj)
	{
		Boolean value = (Boolean)obj;
	}
}
