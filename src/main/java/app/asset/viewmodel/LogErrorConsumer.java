/*
 * Shared Consumer that casts each value to Throwable and logs it through Logger2 under the tag
 * "TagPhotosViewModel".
 */
package app.asset.viewmodel;

import app.util.Logger2;

import io.reactivex.functions.Consumer;

public final class LogErrorConsumer
	implements Consumer<Object>
{
	public static final LogErrorConsumer instance =
		new LogErrorConsumer();

	@Override
	public final void accept(Object obj)
	{
		Logger2.error("TagPhotosViewModel", (Throwable)obj);
	}

	private LogErrorConsumer()
	{
	}
}
