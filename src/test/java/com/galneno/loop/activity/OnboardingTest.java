/*
 * Walks the first-launch path screen by screen and then checks where later launches and article
 * links lead. Each activity is built separately, and the test asserts only which activity the
 * previous one started, taking that Intent from Robolectric's record. The next and splash helpers
 * wait for that record. Preferences written on each screen (consent, market, page URLs,
 * categories) are asserted as the walk sets them.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The start: consent, country, categories and intros on a first launch; Main or the linked page after that. */
public class OnboardingTest extends AccountTestBase {

    /**
     * Waits for started intents and skips any without a component, such as a permission request,
     * until one names an activity; it asserts the class and returns the intent so its extras can
     * build the next screen.
     */
    private Intent next(Activity activity, Class<?> expected) throws InterruptedException {
        Intent intent;
        do { // the welcome screen may ask for the notification permission first
            waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (intent.getComponent() == null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent splash(Intent intent) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper clock by 3.5 seconds so the splash screen's delayed step runs;
        // the wait after it covers any lookup that finishes asynchronously.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return Shadows.shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFirstLaunchWalksConsentCountryCategoriesAndIntrosToMain() throws Exception {
        // An empty market makes this a first launch, so the splash screen goes to the welcome
        // screen.
        prefs.setMarket("");
        assertEquals(WelComeActivity.class.getName(), splash(new Intent(app, SplashActivity.class)).getComponent().getClassName());

        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        welcome.findViewById(R.id.btnnext).performClick();
        next(welcome, CountrySelectionActivity.class);
        // Tapping next on the welcome screen records consent.
        assertEquals("yes", prefs.getPrivacyClick());

        CountrySelectionActivity country = Robolectric.buildActivity(CountrySelectionActivity.class).setup().get();
        ListView countries = country.findViewById(R.id.lv_country);
        // Row 4 of the country list selects the market the rest of the tests use.
        countries.performItemClick(null, 4, 4);
        assertEquals("loopjamaica", prefs.getMarket());
        next(country, IntroductionSliderActivity.class);
        // The register and forgot-password URLs are stored only after the server answers, and they
        // are built from server.url().
        waitFor(() -> prefs.getRegisterUrl().equals(server.url() + "pages/register"));
        assertEquals(server.url() + "pages/forgot-password", prefs.getForgotPasswordUrl());

        IntroductionSliderActivity myFeedIntro = Robolectric.buildActivity(IntroductionSliderActivity.class).setup().get();
        myFeedIntro.findViewById(R.id.btncontinue).performClick();
        Intent menu = next(myFeedIntro, MenuCategoryActivity.class);

        MenuCategoryActivity categories = Robolectric.buildActivity(MenuCategoryActivity.class, menu).setup().get();
        RecyclerView list = categories.findViewById(R.id.rv_menu_category);
        categories.findViewById(R.id.btn_continue).performClick();
        // Continuing with no category picked is refused: the selection flag stays empty and
        // nothing starts.
        assertEquals("", prefs.getCategorySelect());
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The layout lets the RecyclerView create its first view holder before it is tapped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_category).performClick();
        assertEquals(1, prefs.loadStringList("category").size());
        categories.findViewById(R.id.btn_continue).performClick();
        // With one category stored, continuing now sets the flag and moves on.
        assertEquals("yes", prefs.getCategorySelect());
        next(categories, IntroducationSliderActivity.class);

        IntroducationSliderActivity accountIntro = Robolectric.buildActivity(IntroducationSliderActivity.class).setup().get();
        accountIntro.findViewById(R.id.btncontinue).performClick();
        Intent signin = next(accountIntro, SigninActivity.class);
        // The account intro marks the category step as done before opening sign-in.
        assertEquals("yes", prefs.getIsCategoryOpen());

        SigninActivity skip = Robolectric.buildActivity(SigninActivity.class, signin).setup().get();
        skip.findViewById(R.id.btnskip).performClick();
        next(skip, MainActivity.class);
    }

    @Test
    public void laterLaunchesGoToMainOrToTheLinkedArticle() throws Exception {
        // Both flags set mark onboarding as finished, so a plain launch goes straight to Main.
        prefs.setPrivacyClick("yes");
        prefs.setIsCategoryOpen("yes");
        assertEquals(MainActivity.class.getName(), splash(new Intent(app, SplashActivity.class)).getComponent().getClassName());

        // A link whose path matches an article resolves to that article's nid, 101.
        Intent article = splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.loopnews.example/news/heavy-rain-floods-kingston-streets")));
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("NodeId"));

        // A link that matches no article falls back to Main.
        Intent unknown = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.loopnews.example/about-us")));
        assertEquals(MainActivity.class.getName(), unknown.getComponent().getClassName());

        server.stop(); // a link that can't be looked up still leads on
        Intent offline = splash(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.loopnews.example/news/heavy-rain-floods-kingston-streets")));
        assertEquals(MainActivity.class.getName(), offline.getComponent().getClassName());
    }
}
