package app.asset.glide;

import java.io.InputStream;

import o.f.a.n.a.OkHttpStreamFetcher;
import o.f.a.n.a.OkHttpUrlLoader;
import o.f.a.o.Options;
import o.f.a.o.p.GlideUrl;
import o.f.a.o.p.ModelLoader;
import o.f.a.o.p.MultiModelLoaderFactory;

import v.OkHttpClient;

/**
 * URL loader that always builds its fetcher from the given client, so every image request goes
 * through the header interceptor.
 */
public class ImageStreamLoader extends OkHttpUrlLoader {

    public final OkHttpClient client;

    public ImageStreamLoader(OkHttpClient client) {
        super(client);
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> a(GlideUrl model, int width, int height, Options options) {
        // Width, height and options are ignored; the model alone is both the cache key and the
        // fetch source.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    /**
     * Factory handing the same shared client to each loader it creates.
     */
    public static class Factory extends OkHttpUrlLoader.Factory {

        public final OkHttpClient client;

        public Factory(OkHttpClient client) {
            super(client);
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> a(MultiModelLoaderFactory multiFactory) {
            return new ImageStreamLoader(client);
        }
    }
}
