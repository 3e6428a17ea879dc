/*
 * Stand-in for the maker's ad/engine library's listener (app.listener), which no registry serves.
 */
package app.listener;

public interface OnCacheFullAdLoaded {
    void onCacheFullAd();
}
