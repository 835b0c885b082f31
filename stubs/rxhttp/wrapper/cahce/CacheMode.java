// Stand-in for RxHttp's CacheMode (package name in the library's own spelling): how a request uses the response cache.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    /** Network only, the cache is neither read nor written. */
    ONLY_NETWORK,
    /** Network first, each good answer is written to the cache; the cache is read when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
