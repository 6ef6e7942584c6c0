package app.asset.viewmodel;

import app.util.Logger2;

import r.a.w.e;

/**
 * Logs each error it receives under the "TagPhotosViewModel" tag; the argument must be a Throwable
 * or the cast fails.
 */
public final class LogErrorConsumer
	implements e
{
	public static final LogErrorConsumer instance =
		new LogErrorConsumer();

	@Override
	public final void a(Object obj)
	{
		Logger2.error("TagPhotosViewModel", (Throwable)obj);
	}

	private LogErrorConsumer()
	{
	}
}
