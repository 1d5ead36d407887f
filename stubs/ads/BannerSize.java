// Stand-in for the mobile ads SDK's banner size: the given width in dp, a standard 50 dp high.
package ads;

import android.content.Context;

public class BannerSize {
    private static final int HEIGHT_DP = 50;
    private final int widthDp;

    private BannerSize(int widthDp) {
        this.widthDp = widthDp;
    }

    public static BannerSize forWidth(Context context, int widthDp) {
        return new BannerSize(widthDp);
    }

    int getWidthInPixels(float density) {
        return Math.round(widthDp * density);
    }

    int getHeightInPixels(float density) {
        return Math.round(HEIGHT_DP * density);
    }
}
