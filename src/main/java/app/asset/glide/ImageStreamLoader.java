/*
 * Glide URL loader that fetches GlideUrl models as InputStreams through a given OkHttpClient.
 * Factory keeps the client and passes it to each loader it builds. buildLoadData ignores the
 * requested width, height and options and wraps the URL in an OkHttpStreamFetcher.
 */
package app.asset.glide;

import java.io.InputStream;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.OkHttpClient;

public class ImageStreamLoader extends OkHttpUrlLoader {

    public final OkHttpClient client;

    public ImageStreamLoader(OkHttpClient client) {
        super(client);
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The URL model doubles as the cache key, so equal URLs share cache entries.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    public static class Factory extends OkHttpUrlLoader.Factory {

        public final OkHttpClient client;

        public Factory(OkHttpClient client) {
            super(client);
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ImageStreamLoader(client);
        }
    }
}
