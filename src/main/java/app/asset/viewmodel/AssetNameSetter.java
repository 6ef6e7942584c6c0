/*
 * Casts its two inputs to an AssetsGetter and a String, passes both with the stored
 * PhotosViewModel to PhotosViewModel.combineLatest, then returns the AssetsGetter.
 */
package app.asset.viewmodel;

import cn.lorriren.domain.core.entity.AssetsGetter;

public final class AssetNameSetter
	implements r.a.w.c
{
	private final PhotosViewModel host;

	public AssetNameSetter(PhotosViewModel p_viewmodel)
	{
		host = p_viewmodel;
	}

	@Override
	public final Object a(Object obj, Object obj1)
	{
		obj = (AssetsGetter)obj;
		PhotosViewModel.combineLatest(host, ((AssetsGetter) (obj)), (String)obj1);
		return obj;
	}
}
