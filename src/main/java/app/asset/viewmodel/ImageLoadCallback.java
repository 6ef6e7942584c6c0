/*
 * Load callback for AssetBigViewActivity that acts only on success: once the image file is
 * available it sets orientation -1 on the view returned by getSSIV(). Every other event is
 * ignored.
 */
package app.asset.viewmodel;

import cn.lorriren.presentation.ui.photo.AssetBigViewActivity;

import java.io.File;

import o.j.a.a.c.a;

public class ImageLoadCallback
	implements a.a_2
{

	public final AssetBigViewActivity activity;

	public ImageLoadCallback(AssetBigViewActivity assetbigviewactivity)
	{
		activity = assetbigviewactivity;
	}

	@Override
	public void onSuccess(File file)
	{
		// Skipped when getSSIV() returns null.
		if (activity.bigImageView.getSSIV() != null)
		{
			activity.bigImageView.getSSIV().setOrientation(-1);
		}
	}

	@Override
	public void onCacheHit(int i, File file)
	{
	}

	@Override
	public void onCacheMiss(int i, File file)
	{
	}

	@Override
	public void onFail(Exception exception)
	{
	}

	@Override
	public void onFinish()
	{
	}

	@Override
	public void onProgress(int i)
	{
	}

	@Override
	public void onStart()
	{
	}
}
