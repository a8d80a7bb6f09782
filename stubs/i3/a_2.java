// Stand-in for the Google Mobile Ads InterstitialAd (minified name): b loads (an ad unit id succeeds, none fails), c sets the content callback, e shows a plain full-screen placeholder.
package i3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import x2.f_2;
import x2.l_2;
import x2.m_2;

public class a_2 {

    private l_2 contentCallback;

    /**
     * Context and request are ignored and nothing is fetched; any non-empty ad unit id loads,
     * whereas a real interstitial load fetches an ad over the network and can fail.
     */
    public static void b(Context context, String adUnitId, f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.a(new m_2(1, "No ad unit id"));
            } else {
                callback.b(new a_2());
            }
        });
    }

    public void c(l_2 callback) {
        contentCallback = callback;
    }

    public void e(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> {
            if (contentCallback != null) {
                contentCallback.b();
            }
        });
        dialog.show();
        if (contentCallback != null) {
            contentCallback.e();
            contentCallback.d();
        }
    }
}
