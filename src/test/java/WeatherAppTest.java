/*
 * Robolectric tests driving the app through its screens: sign-in, the first and later starts with
 * saved locations, the rules for merging a downloaded location into the saved list, feed failures
 * and cancellation, the weather screen's links and overlay, the drawer and the settings pages.
 * Each test starts FeedServer and resets PSDMFeedManager, then waits for real HTTP replies by
 * idling the main looper between short sleeps. Saved locations are written and read as serialized
 * CO_LocationItem lists in the app's files, described in a compact id notation.
 */
import android.content.*;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.news12volleydownloader.*;
import com.example.news12volleydownloader.customobjects.CO_LocationItem;
import com.sollario.news12.weather.R;
import com.sollario.phone.news12.News12Application;
import com.sollario.phone.news12.activities.*;
import com.sollario.phone.news12.fragments.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {
    /**
     * File name under which the splash code reads and writes the saved location list.
     */
    static final String LOCATIONS = "weather_locations_news12_weather.bodge";
    /**
     * Same preferences file as News12Application.mSharedPreferencesName; mode 0 is private mode.
     */
    final SharedPreferences prefs = getApplication().getSharedPreferences("news12_weather", 0);
    Weather_MainActivity main;

    @Before
    public void feeds() throws Exception {
        FeedServer.start();
        // Listeners of leftover requests are told they were cancelled, so no late delivery from
        // them reaches this test.
        PSDMFeedManager.cancelRequest(); // drops what an earlier test left pending
        // feedErrors changes this static link; setting it back here keeps later tests on the
        // working feed.
        PSDMFeedManager.LOCATION_LINK = "http://127.0.0.1:8012/location";
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Fails after 250 rounds of 20 ms, about five seconds; each round runs posted main-thread
        // work so Volley deliveries can land.
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 250);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A second on; the drawer slides in draw passes, which Robolectric never makes. */
    void settle() {
        // Advances the looper clock a second so posted delays and animations finish; computeScroll
        // then moves the drawer to its end position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.drawer_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(getApplication()).getNextStartedActivity();
    }

    /**
     * Waits until the app starts the given class; other started intents are consumed and ignored
     * on the way.
     */
    static <T extends android.app.Activity> T follow(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the matching intent back.
        idleUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    void startSignedIn() throws Exception {
        // The user key is what SplashActivity checks, so this skips the login screen.
        prefs.edit().putString("user", "alice").commit();
        Robolectric.buildActivity(Weather_SplashActivity.class).setup();
        main = follow(Weather_MainActivity.class);
    }

    String weather() {
        return ((TextView) main.findViewById(R.id.weather_text)).getText().toString();
    }

    /** Locations given as id, + for core, * for selected. */
    static ArrayList<CO_LocationItem> items(String... items) {
        ArrayList<CO_LocationItem> list = new ArrayList<CO_LocationItem>();
        for (String item : items) {
            CO_LocationItem location = new CO_LocationItem();
            // Example: "brooklyn+*" gives id brooklyn, marked core and selected.
            location.id = item.replaceAll("[+*]", "");
            location.isCore = item.contains("+");
            location.isSelected = item.contains("*");
            list.add(location);
        }
        return list;
    }

    static void save(String... items) throws Exception {
        // Overwrites the locations file with the list built from the notation.
        ObjectOutputStream out = new ObjectOutputStream(getApplication().openFileOutput(LOCATIONS, 0));
        out.writeObject(items(items));
        out.close();
    }

    static Object read(String file) throws Exception {
        return new ObjectInputStream(getApplication().openFileInput(file)).readObject();
    }

    static String saved() throws Exception {
        String items = "";
        for (CO_LocationItem item : (List<CO_LocationItem>) read(LOCATIONS)) {
            // Inverse of items: each entry turned back into its id followed by + and *.
            items += " " + item.id + (item.isCore ? "+" : "") + (item.isSelected ? "*" : "");
        }
        return items.trim();
    }

    @Test
    public void launcherShowsTheLoginWhenSignedOut() throws Exception {
        Intent launch = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        Robolectric.buildActivity(Weather_SplashActivity.class, launch).setup();
        // Confirms the manifest's launch activity is the splash.
        assertEquals(Weather_SplashActivity.class.getName(), launch.getComponent().getClassName());
        follow(Weather_LoginActivity.class);
    }

    @Test
    public void signInRefusesAnEmptyFieldThenGoesToTheWeather() throws Exception {
        Weather_LoginActivity login = Robolectric.buildActivity(Weather_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText("alice");
        login.findViewById(R.id.login_button).performClick();
        // The empty password stops sign-in: that field gets the error and no activity starts.
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
        assertNull(nextStarted());
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        // Sign-in stored the user name, and the subclass also set the push flag.
        assertTrue(prefs.getString("user", "").equals("alice") && prefs.getBoolean("push", false));
        follow(Weather_SplashActivity.class);
        main = follow(Weather_MainActivity.class);
        assertEquals("Bronx, NY\n41 F\nCloudy", weather());
    }

    @Test
    public void firstRunSavesTheRegionLocationAndDownloadsItsWeather() throws Exception {
        startSignedIn();
        // A first run with no saved file saves the region's location as core and selected, and
        // stores it again on its own.
        assertEquals("bronx+*", saved());
        assertEquals("bronx", ((CO_LocationItem) read("region_location_news12_weather.bodge")).id);
        assertTrue(prefs.getBoolean("prev_traffic_location", false));
    }

    @Test
    public void laterStartShowsTheSelectedSavedLocation() throws Exception {
        save("bronx", "brooklyn+*");
        startSignedIn();
        assertTrue(weather().startsWith("Brooklyn, NY"));
        assertEquals("bronx brooklyn+*", saved());
        getApplication().openFileOutput(LOCATIONS, 0).write(0); // unreadable: the region's city
        startSignedIn();
        assertTrue(weather().startsWith("Bronx, NY"));
    }

    @Test
    public void locationMergeRules() throws Exception {
        Weather_SplashActivity splash = Robolectric.buildActivity(Weather_SplashActivity.class).setup().get();
        // Saved lists, and each one after z is merged in: z replaces the core or matching entry and
        // takes its selection, replaces a single entry, goes before several, is selected into none.
        String[][] cases = { {}, { "a+*", "b" }, { "a", "b+*" }, { "a*", "z" }, { "a*" }, { "a*", "b" } };
        // Worked example: case { "a", "b+*" } has core b, which z replaces in place, taking its
        // selection, to give "a z+*".
        String[] merged = { "z+*", "z+* b", "a z+*", "a* z+", "z+*", "z+ a* b" };
        for (int i = 0; i < cases.length; i++) {
            save(cases[i]);
            // The merge is called directly with one downloaded location, without any network.
            splash.onLocationDownloaded(items("z"), false);
            assertEquals(merged[i], saved());
            assertEquals("z", ((CO_LocationItem) read("region_location_news12_weather.bodge")).id);
        }
    }

    @Test
    public void feedErrors() throws Exception {
        // With the location link on a missing path every zip lookup fails, yet the start still
        // shows the region's weather.
        PSDMFeedManager.LOCATION_LINK = "http://127.0.0.1:8012/missing";
        startSignedIn();
        assertTrue(weather().startsWith("Bronx, NY"));

        // A selected saved location whose lookup fails: the splash shows the 404 message and
        // starts nothing.
        save("nowhere*");
        Robolectric.buildActivity(Weather_SplashActivity.class).setup();
        idleUntil(() -> "The feed answered 404".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());

        List<String> heard = new ArrayList<String>();
        PSDMFeedManager.PSDMFeedListener listener = new PSDMFeedManager.PSDMFeedListener() {
            public void onSuccess(Object result) { heard.add("success " + result); }
            public void onFailure(DownloaderException exception) { heard.add("failure"); }
            public void onCancelled() { heard.add("cancelled"); }
        };
        PSDMFeedManager.getWeatherFeed("http://127.0.0.1:8012/weather", "bronx", listener);
        // Cancelled before its reply arrives, so only onCancelled is heard for it.
        PSDMFeedManager.cancelRequest();
        PSDMFeedManager.LOCATION_LINK = "http://127.0.0.1:8012/location";
        PSDMFeedManager.getLocationFromZipCode("00000", listener);
        // The zip lookup succeeds with an empty array, which prints as [].
        idleUntil(() -> heard.toString().equals("[cancelled, success []]"));
    }

    @Test
    public void weatherScreenLinksAndHourlyOverlay() throws Exception {
        startSignedIn();
        main.findViewById(R.id.weather_video).performClick();
        // Links open as view intents, checked through their data.
        assertEquals("https://example.com/video", nextStarted().getDataString());
        main.findViewById(R.id.weather_seven_days).performClick();
        assertEquals("https://example.com/7day", nextStarted().getDataString());
        main.findViewById(R.id.weather_hourly).performClick();
        settle();
        // The overlay is now current, and its text includes an hourly line from the feed.
        assertTrue(((TextView) main.mCurrentFragment.getView()).getText().toString().contains("2 PM 43 F Cloudy"));
        main.onBackPressed();
        settle();
        // The first Back pops only the overlay; the second finishes the activity.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("hourly_screen_tag"));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshDownloadsTheSelectedLocation() throws Exception {
        startSignedIn();
        save("bronx+", "brooklyn*");
        // A restart makes the app download the newly selected saved location.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(main);
        idleUntil(() -> weather().startsWith("Brooklyn, NY"));
        save("brooklyn");
        // With no selected entry saved, a region pick shows the region's weather again.
        main.onRegionPicked();
        idleUntil(() -> weather().startsWith("Bronx, NY"));
    }

    @Test
    public void drawerRows() throws Exception {
        startSignedIn();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView rows = (ListView) main.findViewById(R.id.drawer_list);
        main.findViewById(R.id.top_menu).performClick();
        settle();
        // 3 is Gravity.LEFT, the side the drawer opens from.
        assertTrue(drawer.isDrawerOpen(3));
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(3));
        // Row 0 is a navigation row, so it opens its link.
        rows.performItemClick(null, 0, 0);
        assertEquals("https://example.com/news", nextStarted().getDataString());
        Class[] pages = { Weather_Fragment_Settings.class, Fragment_Info.class, Fragment_Facebook.class, Fragment_Twitter.class };
        for (int i = 0; i < 4; i++) {
            // Rows 5 to 8 are the four fixed pages, which places them after five navigation rows.
            rows.performItemClick(null, 5 + i, 5 + i);
            settle();
            assertEquals(pages[i], main.mCurrentFragment.getClass());
            main.onBackPressed();
            settle();
            // Back returns to the weather page, and the drawer checks main row 3 again.
            assertTrue(main.mCurrentFragment instanceof Fragment_Weather && rows.getCheckedItemPosition() == 3);
        }
    }

    Fragment_Settings openSettings() throws Exception {
        startSignedIn();
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 5, 5);
        settle();
        return (Fragment_Settings) main.mCurrentFragment;
    }

    static ListView list(Fragment_Settings settings) {
        // Child 0 of the flipper is the settings list.
        return (ListView) settings.viewFlipper.getChildAt(0);
    }

    @Test
    public void settingsListWithIconsAndCaptionsBox() throws Exception {
        prefs.edit().putBoolean("captions", true).commit();
        ListView list = list(openSettings());
        // Row 1 is the check option row, so the region is appended to its title.
        String[] titles = { "Profile", "Region: Bronx", "Closed Captions", "Log out" };
        int[] icons = { R.drawable.settings_icon_profile, R.drawable.settings_icon_region, R.drawable.settings_icon_closedcaption, R.drawable.settings_icon_logout };
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], row.getText().toString());
            // getCreatedFromResId tells which drawable resource was set as the left icon.
            assertEquals(icons[i], shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        }
        CheckBox captions = (CheckBox) list.getAdapter().getView(2, null, list);
        assertTrue(captions.isChecked());
        // Unticking goes through the shared listener and writes the preference.
        captions.setChecked(false);
        assertFalse(prefs.getBoolean("captions", true));
    }

    @Test
    public void profileShowsTheUserAndGoesBack() throws Exception {
        Fragment_Settings settings = openSettings();
        list(settings).performItemClick(null, 0, 0);
        assertEquals("Signed in as alice", ((TextView) settings.viewFlipper.getCurrentView()).getText().toString());
        // Opening the profile page writes its page name through onOmnitureCheck.
        assertTrue(ShadowLog.getLogsForTag("Omniture").get(0).msg.startsWith("android phone - profile - news 12 bronx:services"));
        // The top back button closes the sub-page, leaving only the list.
        main.findViewById(R.id.top_back).performClick();
        assertTrue(settings.viewFlipper.getChildCount() == 1 && main.mCurrentFragment == settings);
        assertTrue(main.findViewById(R.id.top_menu).isShown() && !main.findViewById(R.id.top_back).isShown());
    }

    @Test
    public void regionPickIsSavedAndTheWeatherDownloadedAgain() throws Exception {
        Fragment_Settings settings = openSettings();
        Object before = ((News12Application) main.getApplication())._weatherPage;
        list(settings).performItemClick(null, 1, 1);
        ((ListView) settings.viewFlipper.getCurrentView()).performItemClick(null, 1, 1);
        // Row 1 of the region list is saved by name.
        assertEquals("Brooklyn", prefs.getString("region", null));
        // Waits for a new weather page object and for the weather screen to be shown again.
        idleUntil(() -> before != ((News12Application) main.getApplication())._weatherPage && main.mCurrentFragment instanceof Fragment_Weather);
    }

    @Test
    public void logOutReturnsToTheLogin() throws Exception {
        list(openSettings()).performItemClick(null, 3, 3);
        // Logout removes the user key, so the splash sends the user on to the login.
        assertFalse(prefs.contains("user"));
        follow(Weather_SplashActivity.class);
        follow(Weather_LoginActivity.class);
    }
}
