// Stand-in for the effect-manager SDK (obfuscated name kept as the callers use it), which is not
// available here.
package o.t.b.a.k;

/** A model fetcher built from a configuration, its repository, downloader and cache. */
public class a {
    public final Object config, repository, downloader, cache;

    public a(Object config, Object repository, Object downloader, Object cache) {
        this.config = config;
        this.repository = repository;
        this.downloader = downloader;
        this.cache = cache;
    }
}
