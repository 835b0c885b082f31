// Stand-in for RxHttp's CacheMode (generated-class name m.f.b.b): how a request uses the response cache.
package m.f.b;

public enum b {
    /** Network only, the cache is neither read nor written. */
    ONLY_NETWORK,
    /** Network first, each good answer is written to the cache; the cache is read when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
