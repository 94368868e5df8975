/* Stand-in for the unserved Banner 1.4 library (com.youth.banner): only the members this app calls. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
