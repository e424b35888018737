/*
 * Opens each page through Robolectric the way the app reaches it (from a settings item, a link on
 * another page, or a hand-built intent), then clicks its views and checks what it shows, which
 * activity it starts next and whether it finishes. The helpers share one path: open builds and
 * resumes a page, fromSettings takes the intent a settings click started, and webViewIn searches a
 * container for the web view whose last load is then read from its shadow.
 */
package com.dorrito.universalwifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.base.BaseWebViewActivity;
import com.dorrito.universalwifi.base.WebViewSearchActivity;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.view.URLSpanEx;
import com.library.common.cache.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Settings, about, feedback, web, permission, wallpaper and start pages, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends WithTestServers {
    /**
     * setup() takes the page through create, start, post-create, resume and visible, so its views
     * exist and their listeners are set before a test clicks.
     */
    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The page a settings item opens. */
    private static Intent fromSettings(int item) {
        // A fresh settings page per call; the shadow returns null when the click started nothing.
        SettingsActivity settings = open(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(item).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order, returning the first web view found or null when the tree
     * has none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(Activity page, int id) {
        // The cast is unchecked, so the id must name a TextView or a subclass of it, such as a
        // button or an edit field.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheVersionAndAfterFiveTapsTheChannel() {
        AboutusActivity about = open(AboutusActivity.class, fromSettings(R.id.item_about));
        assertEquals("1.0.0", text(about, R.id.aboutus_app_version));
        // Advances the main looper two seconds so work the page posted while opening has run
        // before the taps are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Four taps leave the channel label empty; only the fifth fills it, so the count must
        // reach exactly five.
        for (int i = 0; i < 4; i++) about.findViewById(R.id.click_to_channel).performClick();
        assertEquals("", text(about, R.id.about_channel));
        about.findViewById(R.id.click_to_channel).performClick();
        assertEquals("wfmmq_tencent", text(about, R.id.about_channel));
        // The device id line starts with one of three labels, depending on which identifier was
        // available.
        assertTrue(text(about, R.id.about_oaid).matches("(oaid|imei|aid):.*"));

        about.findViewById(R.id.tv_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        // The privacy link reuses the generic web page and passes its address in the "url" extra.
        assertEquals(BaseWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://api.company.example/h5/app/privacy.html", privacy.getStringExtra("url"));
    }

    @Test
    public void toolbarWebPageLoadsTheServiceTermsAndCloses() {
        // Opened directly, not through settings, since only its service link is under test here.
        AboutusActivity about = open(AboutusActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutusActivity.class));
        about.findViewById(R.id.tv_service).performClick();
        BaseWebViewActivity page = open(BaseWebViewActivity.class, shadowOf(about).getNextStartedActivity());
        // The page's title is shown in its back label in the toolbar.
        assertEquals("服务协议", text(page, R.id.tv_back));
        // The web view sits somewhere under web_container, so it is found by search rather than by
        // id.
        WebView web = webViewIn(page.findViewById(R.id.web_container));
        assertEquals("https://api.company.example/h5/app/agreement.html", shadowOf(web).getLastLoadedUrl());
        // The back label doubles as the close control.
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchWebPageLoadsItsUrlWithoutAToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewSearchActivity.class)
                .putExtra("url", "http://127.0.0.1/h5/search.html?q=wifi");
        WebViewSearchActivity page = open(WebViewSearchActivity.class, intent);
        // The search variant hides the toolbar, and its address comes from the same "url" extra.
        assertEquals(View.GONE, page.findViewById(R.id.tb_web).getVisibility());
        assertEquals("http://127.0.0.1/h5/search.html?q=wifi", shadowOf(webViewIn(page.findViewById(R.id.web_container))).getLastLoadedUrl());
    }

    @Test
    public void feedbackMailsTheUsersText() {
        Intent intent = fromSettings(R.id.item_feedback);
        // The "ref" extra records which page opened feedback.
        assertEquals("WiFiKey_tools_settings_page", intent.getStringExtra("ref"));
        FeedbackActivity page = open(FeedbackActivity.class, intent);
        ((EditText) page.findViewById(R.id.et_feedback_content)).setText("Scan is slow");
        page.findViewById(R.id.btn_feedback_submit).performClick();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The mail body starts with the user's text; more may follow it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Scan is slow"));
        // The page closes itself once the mail intent is handed off.
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageLoadsTheUrlAndHandsMailLinksToTheMailApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.PARA_TITLE, "Help").putExtra(WebViewActivity.PARA_URL, "http://127.0.0.1/h5/help.html");
        WebViewActivity page = open(WebViewActivity.class, intent);
        WebView web = webViewIn(page.findViewById(R.id.web_root));
        assertEquals("http://127.0.0.1/h5/help.html", shadowOf(web).getLastLoadedUrl());
        // PARA_TITLE becomes the action bar title.
        assertEquals("Help", page.getSupportActionBar().getTitle());

        // Returning true means the web view does not load the mail link itself; the page starts a
        // chooser instead, whose EXTRA_INTENT holds the mail intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
    }

    private static Intent share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // With null the share carries no EXTRA_TEXT at all, the case
        // anEmptySharedTextShowsAnEmptyPage checks.
        return text == null ? intent : intent.putExtra(Intent.EXTRA_TEXT, text);
    }

    private static String shownText(WebViewActivity page) {
        // Shared text is shown through loadDataWithBaseURL, so the data of the last such call is
        // the page's HTML.
        return shadowOf(webViewIn(page.findViewById(R.id.web_root))).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void sharedTextIsShownEscapedAndANewShareReplacesIt() {
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, share("<b>Wi-Fi</b> tips")).setup();
        // Markup in the shared text is escaped, so "<b>" appears as "&lt;b&gt;" and shows as
        // literal text.
        assertTrue(shownText(controller.get()).contains("&lt;b&gt;Wi-Fi&lt;/b&gt; tips"));
        // newIntent delivers a second share to the same running page, which must replace what it
        // shows.
        controller.newIntent(share("second note"));
        assertTrue(shownText(controller.get()).contains("second note"));
    }

    @Test
    public void anEmptySharedTextShowsAnEmptyPage() {
        WebViewActivity page = open(WebViewActivity.class, share(null));
        // No text still gives a page with an empty body, and the page stays open.
        assertTrue(shownText(page).contains("<body></body>"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void usageWizardOpensTheSystemListWithTheGuideAndClosesOnReturn() {
        UsagePermissionWizardActivity wizard = open(UsagePermissionWizardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UsagePermissionWizardActivity.class)
                        .putExtra(UsagePermissionWizardActivity.EXTRA_PAGE_TITLE, R.string.memory_boost_title));
        // The title resource passed in is written into the guide's description.
        assertTrue(text(wizard, R.id.permission_guide_app_manager_description1).contains(wizard.getString(R.string.memory_boost_title)));
        wizard.findViewById(R.id.permission_guide_appmanager_button).performClick();
        // The two calls take the started intents in the order the wizard started them: the guide
        // first, then the system usage-access list.
        Intent guideIntent = shadowOf(wizard).getNextStartedActivityForResult().intent;
        ShadowActivity.IntentForResult system = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, system.intent.getAction());
        // The request code must match the one the wizard checks when the result comes back.
        assertEquals(16, system.requestCode);
        PermissionGuideActivity guide = open(PermissionGuideActivity.class, guideIntent);
        assertTrue(text(guide, R.id.tv_permission_guide).contains(guide.getString(R.string.app_name)));
        // Tapping anywhere on the guide's root closes it.
        guide.findViewById(R.id.permission_guide_root).performClick();
        assertTrue(guide.isFinishing());

        // Coming back from the system list, here cancelled, closes the wizard.
        shadowOf(wizard).receiveResult(system.intent, Activity.RESULT_CANCELED, null);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void wallpaperPromptClosesOrAsksForStorageToSetTheWallpaper() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class);
        WallpaperActivity closed = open(WallpaperActivity.class, intent);
        // The close icon finishes the prompt without asking for anything.
        closed.findViewById(R.id.iv_wall_close).performClick();
        assertTrue(closed.isFinishing());

        // With storage granted the button sets the wallpaper; Robolectric 4.18.1's WallpaperManager
        // shadow cannot run on SDK 35 (it needs an API 36 class), so only the request is checked here.
        WallpaperActivity prompt = open(WallpaperActivity.class, intent);
        // Without storage granted, the button asks for the storage permission under request code
        // 1011.
        prompt.findViewById(R.id.btn_wall_click).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(1011, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
    }

    @Test
    public void wallpaperPromptStaysUpWhileTheStoragePromptIsShown() {
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class)).setup();
        controller.get().findViewById(R.id.btn_wall_click).performClick();
        // While the permission prompt covers it, a pause must not close the wallpaper page.
        controller.pause();
        assertFalse(controller.get().isFinishing());
        controller.resume();
        // -1 is PackageManager.PERMISSION_DENIED; once refused, the page stops waiting, so the
        // next pause closes it.
        controller.get().onRequestPermissionsResult(1011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void startPageLinksThePrivacyPolicyAndStartsTheMainScreen() {
        StartActivity page = open(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        TextView text = page.findViewById(R.id.tv_start_text);
        // The privacy policy is the first clickable span in the start text.
        URLSpanEx[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpanEx.class);
        links[0].onClick(text);
        // The span starts its page through the application's context, so the intent is read from
        // the application's shadow, not from the page.
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://privacy.example/pp.html", privacy.getStringExtra(WebViewActivity.PARA_URL));

        page.findViewById(R.id.btn_start).performClick();
        // Starting stores "key_is_started" as true, then opens the main screen and closes the
        // start page.
        assertTrue(SPUtils.getInstance().getBoolean("key_is_started"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
