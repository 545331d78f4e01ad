/*
 * Checks the banner path with a factory that loads at once, giving a name and three PNGs 3, 4 and
 * 5 pixels wide, and a recording SDK listener that receives the banner View. Tests read the View's
 * parts by resource id, click it, forward close and fail events, destroy the adapter, and cover
 * the same failure codes as the interstitial path.
 */
package com.lornevan.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PSVBannerTest {
    private final Recorder sdk = new Recorder();
    private final PSVAdAdapter adapter = new PSVAdAdapter();
    private Activity activity;
    /**
     * The listener the adapter gave the factory, kept so tests can send game events after the
     * load.
     */
    private PSVBannerListener gameSide;
    private String zoneId;

    /** The game's factory answers a banner request at once with a name and images it makes. */
    private final UnityAdFactory factory = new UnityAdFactory() {
        @Override
        public void BuildBanner(PSVBannerListener listener, String zone) {
            gameSide = listener;
            zoneId = zone;
            // The click action records "game onClick" in the SDK's event list, so its order
            // relative to the SDK calls can be checked.
            listener.onAdLoaded(() -> sdk.events.add("game onClick"), "Kids Carnival", png(3), png(4), png(5));
        }

        @Override
        public UnityInterstitialHandler BuildInterstitial(PSVInterstitialVideoAdListener listener, String zone, boolean isShowNow) {
            return null;
        }
    };

    /**
     * Distinct sizes let each ImageView be matched to the image it got, by bitmap width.
     */
    private static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int shownWidth(View banner, int id) {
        return ((BitmapDrawable) ((ImageView) banner.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PSVAdAdapter.setAdFactory(factory);
    }

    private View requestBanner() {
        adapter.requestBannerAd(activity, sdk.as(CustomEventBannerListener.class), "banner-zone", null, null, null);
        // The View is the first argument of the latest onAdLoaded.
        return (View) sdk.argsOf("onAdLoaded")[0];
    }

    @Test
    public void loadedBannerShowsNameImagesAndAnimations() {
        View banner = requestBanner();

        assertEquals("banner-zone", zoneId);
        assertEquals("Kids Carnival", ((TextView) banner.findViewById(R.id.app_name_view)).getText().toString());
        // App icon, install icon and background come from the third, fourth and fifth onAdLoaded
        // arguments, in that order.
        assertEquals(3, shownWidth(banner, R.id.app_icon_view));
        assertEquals(4, shownWidth(banner, R.id.install_icon_view));
        assertEquals(5, shownWidth(banner, R.id.background_view));
        // The install icon animates without end, and the background has its own animation running.
        assertEquals(Animation.INFINITE, banner.findViewById(R.id.install_icon_view).getAnimation().getRepeatCount());
        assertNotNull(banner.findViewById(R.id.background_view).getAnimation());
    }

    @Test
    public void clickReportsToTheSdkThenRunsTheGameAction() {
        requestBanner().performClick();
        // The SDK hears clicked, opened and left-application before the game's own action runs.
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onAdOpened", "onAdLeftApplication", "game onClick"),
                sdk.events);
    }

    @Test
    public void closeAndFailAreForwardedUntilDestroy() throws InterruptedException {
        View banner = requestBanner();
        gameSide.onAdClosed();
        gameSide.onAdFailedToLoad(2);
        // Queued on the main looper and dropped, because destroy runs before the looper is idled.
        PSVAdAdapterTest.fromGameThread(() -> gameSide.onAdClosed());
        adapter.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        gameSide.onAdClosed();
        gameSide.onAdFailedToLoad(2);
        // After destroy, neither events nor clicks reach the SDK or the game action, and the
        // background animation is cleared.
        banner.performClick();

        assertEquals(Arrays.asList("onAdLoaded", "onAdClosed", "onAdFailedToLoad"), sdk.events);
        assertEquals(2, sdk.argsOf("onAdFailedToLoad")[0]);
        assertNull(banner.findViewById(R.id.background_view).getAnimation());
    }

    @Test
    public void requestFailsWithoutFactoryOrActivityAndPassesNullParameterAsEmpty() {
        adapter.requestBannerAd(RuntimeEnvironment.getApplication(), sdk.as(CustomEventBannerListener.class), "zone", null, null, null);
        PSVAdAdapter.setAdFactory(null);
        adapter.requestBannerAd(activity, sdk.as(CustomEventBannerListener.class), "zone", null, null, null);
        assertEquals(Arrays.asList("onAdFailedToLoad", "onAdFailedToLoad"), sdk.events);
        // The Application context gives 1 even with a factory set; the activity without a factory
        // gives 0.
        assertEquals(1, sdk.args.get(0)[0]);
        assertEquals(0, sdk.args.get(1)[0]);

        PSVAdAdapter.setAdFactory(factory);
        adapter.requestBannerAd(activity, sdk.as(CustomEventBannerListener.class), null, null, null, null);
        assertEquals("", zoneId);
    }
}
