/*
 * Tests FunctionLibrary's device-facing calls against a freshly created AppActivity, whose
 * onCreate has already run FunctionLibrary.initData. Each test triggers one call and reads its
 * effect from Robolectric's shadows: started intents, vibrator, toasts, notifications, alarms,
 * files, package manager or connectivity. The helpers register activities so intents resolve,
 * write screenshot files into the cache directory and list posted notifications.
 */
package cn.jalnoro.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import cn.jalnoro.example.StartExample;
import com.bytedance.R;
import com.cocos2dx.cpp.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionLibraryTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own activity, set up
     * through create, start and resume.
     */
    private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

    /**
     * Removes the intent it returns, so successive calls see successive activity starts.
     */
    private Intent nextStartedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The component is added before its filter; together they let intents that match the filter
     * resolve to that package.
     */
    private void addActivity(String packageName, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /**
     * Always writes cache/shot.png, overwriting any earlier screenshot; the text written is what
     * the tests read back.
     */
    private File screenshot(String content) throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void rateOpensTheStoreAppElseTheWebPage() throws Exception {
        FunctionLibrary.doRate();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStartedActivity().getDataString());

        // With checking on, an intent that nothing resolves can no longer start, so the test
        // expects doRate to fall back to the https page that the added browser can view.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        addActivity("com.example.browser", web);
        FunctionLibrary.doRate();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                nextStartedActivity().getDataString());
    }

    @Test
    public void shakeVibrates() {
        // The vibration length in milliseconds is passed straight through.
        FunctionLibrary.doShake(200);
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void feedbackMailIsAddressedAndTitled() {
        FunctionLibrary.doSendEmail(5, "en");
        Intent mail = nextStartedActivity();
        String address = activity.getString(R.string.feedback_email);
        // The subject is the app name, the feedback title, two spaces, v plus the version name,
        // the first argument in brackets, then the language.
        String subject = activity.getString(R.string.app_name) + " " + activity.getString(R.string.feedback_title) + "  v1.0.0 [5] en";
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // startsWith allows more text after the subject in the mailto link, while the subject
        // extra must match exactly.
        assertTrue(mail.getDataString().startsWith("mailto:" + address + "?subject=" + subject));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertArrayEquals(new String[] {address}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void alertShowsToast() {
        FunctionLibrary.alert("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openWebUrlViewsThePage() {
        FunctionLibrary.openWebUrl("https://example.com/news");
        Intent intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void appAndDeviceFacts() {
        // Expected values are the build's version name, the platform release, the default locale's
        // country and the package name; the ThinkingData device id must be non-empty and the same
        // on every call.
        assertEquals("1.0.0", FunctionLibrary.getCurVersionName());
        assertEquals(Build.VERSION.RELEASE, FunctionLibrary.GetReleaseVersion());
        assertEquals(Locale.getDefault().getCountry(), FunctionLibrary.getCurrentCountry());
        assertEquals(activity.getPackageName(), FunctionLibrary.getAppPageInfo());
        String deviceId = FunctionLibrary.getThinkingDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, FunctionLibrary.getThinkingDeviceId());

        // Re-initialising with a null activity makes getAppPageInfo return an empty string instead
        // of the package name.
        FunctionLibrary.initData(null, false);
        assertEquals("", FunctionLibrary.getAppPageInfo());
    }

    @Test
    public void reminderFiresLaterAndNoticeAtOnce() {
        // The 60-second reminder posts nothing until its alarm fires; fireAlarm sends the
        // broadcast, and idling the main looper lets onReceive run.
        FunctionLibrary.addNoticfy(60);
        assertTrue(notifications().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        FunctionLibrary.addNoticeOnce("Daily gift", "Come and claim it");

        // The order follows posting: first the reminder with the app name and remind text, then
        // the immediate notice.
        List<Notification> posted = notifications();
        assertEquals(2, posted.size());
        assertEquals(activity.getString(R.string.app_name), posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(activity.getString(R.string.remind_text), posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Daily gift", posted.get(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come and claim it", posted.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void copyToPhotoMovesTheFileIntoScreenshots() throws Exception {
        File source = screenshot("png");
        // copyToPhoto succeeds only while storage is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The copy lands in DCIM/Screenshots under the given name, and the source is deleted. The
        // descriptor scan checks that no open descriptor of this process still points at the copy,
        // so its streams were closed.
        assertTrue(FunctionLibrary.copyToPhoto(source.getPath(), "shot.png"));
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/shot.png");
        assertEquals("png", new String(Files.readAllBytes(copy.toPath())));
        assertFalse(source.exists());
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(copy.getCanonicalPath(), fd.getCanonicalPath());
        }

        // A missing source and unmounted storage each make it return false.
        assertFalse(FunctionLibrary.copyToPhoto(source.getPath(), "again.png"));
        source = screenshot("png");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(FunctionLibrary.copyToPhoto(source.getPath(), "again.png"));
    }

    @Test
    public void shareImageFromAPathOrFromScreenshots() throws Exception {
        // The started intent wraps the share in EXTRA_INTENT. A full path is copied to share.png
        // in the external cache and shared as a file Uri, with the title as the text.
        FunctionLibrary.doShareImage(screenshot("png").getPath(), "My score", "Look");
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File shared = new File(activity.getExternalCacheDir(), "share.png");
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("png", new String(Files.readAllBytes(shared.toPath())));
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_TEXT));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A bare file name is looked up in DCIM/Screenshots on mounted storage and shared from
        // there.
        FunctionLibrary.doShareImage("shot.png", "My score", "Look");
        share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File screenshots = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/shot.png");
        assertEquals(Uri.fromFile(screenshots), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void openStoreUrlLaunchesAnInstalledAppElseItsStorePage() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.example.other", launcher);
        FunctionLibrary.doOpenStoreUrl("com.example.other");
        assertEquals("com.example.other", nextStartedActivity().getComponent().getPackageName());

        FunctionLibrary.doOpenStoreUrl("com.example.missing");
        assertEquals("market://details?id=com.example.missing", nextStartedActivity().getDataString());
    }

    @Test
    public void networkIsConnectedOnlyWithAnActiveNetwork() {
        // Robolectric reports an active network by default; clearing it makes the check false.
        assertTrue(FunctionLibrary.isNetworkConnected());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(FunctionLibrary.isNetworkConnected());
    }

    @Test
    public void playServicesAreAvailableOnlyWhenInstalled() {
        // Play services count as available only after the com.google.android.gms package is
        // installed.
        assertFalse(FunctionLibrary.isGooglePlayServiceAvailable());
        StartExample.installPlayServices();
        assertTrue(FunctionLibrary.isGooglePlayServiceAvailable());
    }
}
