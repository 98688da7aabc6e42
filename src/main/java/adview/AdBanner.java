package adview;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * A banner that AdLoader put into a screen's ad container. destroy() takes it out again; the
 * screen calls it before loading a replacement and when it goes away.
 */
public final class AdBanner {
    public final ViewGroup container;
    public final AdView adView;

    public AdBanner(ViewGroup container, AdView adView) {
        this.container = container;
        this.adView = adView;
    }

    public void destroy() {
        container.removeView(adView);
        adView.destroy();
    }
}
