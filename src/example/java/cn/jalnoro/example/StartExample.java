/*
 * Drives the game's Android side from a text console. run boots the activity under Robolectric
 * with billing prices, ad revenue, storage and Play services prepared. For each input line, call
 * resolves and invokes a static toolkit method through reflection. After each call the main looper
 * is drained and then advanced by three seconds, and reportDevice prints what changed on the
 * simulated device, using its two counters to skip what it already printed. Native callbacks
 * appear on their own through the shadow classes and NativeCalls.
 */
package cn.jalnoro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.cocos2dx.cpp.AppActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts AppActivity under Robolectric and plays the game's side: reads one call a line from
 * standard input ("Class.method arg…" on a class of cn.jalnoro.toolkit), makes it, and prints
 * what it returns, the native callbacks it causes and what it made the device do.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Runs this class as a JUnit test so the Robolectric runner builds the Android environment
     * before run starts; the exit status is 0 only if the test passed, and each failure's stack
     * trace goes to standard error.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Counts of the toasts and notifications reportDevice has already printed; they only grow, so
     * each report starts where the last one stopped.
     */
    private int mToasts = 0;
    private int mNotifications = 0;

    @Test
    public void run() throws Exception {
        installPlayServices();
        // Mounted storage lets copies into DCIM succeed, and auto-scheduled alarms let a reminder
        // set by the game fire while letAppRun advances the clock.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowAlarmManager.setAutoSchedule(true);
        // Prices go in before the activity is built, because setup runs onCreate, which hands
        // these product lists to IAPServiceLibrary.init; consumables read $0.99, non-consumables
        // $2.99 and subscriptions $4.99.
        for (String id : AppActivity.CONSUMABLE_PRODUCTS) {
            BillingClient.prices.put(id, "$0.99");
        }
        for (String id : AppActivity.NON_CONSUMABLE_PRODUCTS) {
            BillingClient.prices.put(id, "$2.99");
        }
        for (String id : AppActivity.SUBSCRIPTION_PRODUCTS) {
            BillingClient.prices.put(id, "$4.99");
        }
        // Each ad impression earns 0.004, the amount AdRevenueTest expects to reach Adjust.
        AppLovinSdk.impressionRevenue = 0.004;

        // setup drives the activity through create, start and resume, so FunctionLibrary,
        // AdmobLibrary and IAPServiceLibrary are initialised before the first command.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("AppActivity started");
        // Three seconds of looper time let the ad loads posted during startup finish before the
        // first report.
        letAppRun(3);
        reportDevice();

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            // Blank lines are skipped without an echo; other lines are trimmed and split on runs
            // of whitespace, so an argument cannot contain a space.
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                call(line.trim().split("\\s+"));
            } catch (IllegalArgumentException e) {
                // Bad input, including a number that fails to parse (NumberFormatException is an
                // IllegalArgumentException), prints one error line and skips the looper steps and
                // reports for that line.
                System.out.println("error: " + e.getMessage());
                continue;
            }
            // Idling first runs the work the call posted without moving the clock, so this report
            // holds the immediate effects and the next one only what the following three seconds
            // bring.
            shadowOf(Looper.getMainLooper()).idle();
            reportDevice();
            letAppRun(3);
            reportDevice();
        }
        // End of input tears the activity down, so onDestroy releases ads and billing.
        controller.pause().stop().destroy();
        System.out.println("AppActivity destroyed");
    }

    /** Calls Class.method with the words converted to its parameter types; prints what it returns. */
    private static void call(String[] words) throws Exception {
        // words[0] splits at its first dot: "AdmobLibrary.showRewardedAd level_end" gives class
        // AdmobLibrary, looked up under cn.jalnoro.toolkit, method showRewardedAd and one
        // argument.
        int dot = words[0].indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("expected Class.method, got " + words[0]);
        }
        Class<?> target;
        try {
            target = Class.forName("cn.jalnoro.toolkit." + words[0].substring(0, dot));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no class " + words[0].substring(0, dot));
        }
        String name = words[0].substring(dot + 1);
        // getMethods lists only public methods, inherited ones included. The first static one with
        // that name and as many parameters as the remaining words is used, so between overloads of
        // equal length the pick follows getMethods' unspecified order. A failed conversion ends
        // the command without trying another overload.
        for (Method method : target.getMethods()) {
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != words.length - 1) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(words[i + 1], types[i]);
            }
            Object result;
            try {
                result = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // An exception thrown by the called method is printed as its cause, and the
                // command still counts as made, so the looper steps and reports follow.
                System.out.println("threw: " + e.getCause());
                return;
            }
            // Void methods print nothing; a returned null prints as "returns: null".
            if (method.getReturnType() != void.class) {
                System.out.println("returns: " + result);
            }
            return;
        }
        throw new IllegalArgumentException("no method " + words[0] + " taking " + (words.length - 1) + " argument(s)");
    }

    /**
     * Only String, int and boolean parameters can be filled. Boolean.parseBoolean gives true only
     * for "true" in any letter case, so "yes" passes false; "12x" for an int throws
     * NumberFormatException, which run reports as an error line.
     */
    private static Object convert(String word, Class<?> type) {
        if (type == String.class) {
            return word;
        }
        if (type == int.class) {
            return Integer.parseInt(word);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        throw new IllegalArgumentException("cannot pass a " + type.getSimpleName());
    }

    /** Installs Google Play services (the package com.google.android.gms) on the device. */
    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /** Runs the main looper and its clock, where the delayed ad loads are posted, for some seconds. */
    public static void letAppRun(int seconds) {
        // idleFor moves the main looper's clock forward by the given seconds and runs each task
        // that falls due within that time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Prints the activities started, toasts, notifications and vibrations since the last report. */
    private void reportDevice() {
        Application application = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // no activity is printed twice.
        for (Intent intent = shadowOf(application).getNextStartedActivity(); intent != null;
                intent = shadowOf(application).getNextStartedActivity()) {
            System.out.println("activity started: " + intent.getAction() + " " + intent.getData()
                    + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
        }
        // Prints one line for each toast shown since the last report, found by comparing the
        // running total against mToasts.
        for (; mToasts < ShadowToast.shownToastCount(); mToasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager notifications = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications are copied and read from index mNotifications on, so only those posted
        // since the last report are printed.
        List<Notification> posted = new ArrayList<>(shadowOf(notifications).getAllNotifications());
        for (; mNotifications < posted.size(); mNotifications++) {
            Notification notification = posted.get(mNotifications);
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        Vibrator vibrator = (Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibration is printed whenever the vibrator is still running, so one long vibration can
        // appear in several reports.
        if (shadowOf(vibrator).isVibrating()) {
            System.out.println("vibrating: " + shadowOf(vibrator).getMilliseconds() + " ms");
        }
    }
}
