/*
 * Drives MainActivity from a script. Each line of the file named by the calls system property is
 * either "install PACKAGE", which puts that package on Robolectric's device, or the name of a
 * public MainActivity method followed by its arguments. Every method call goes through settle,
 * which waits for the threads the call started and then drains the main looper, so results that
 * arrive later are still printed under that line. After each call, the Unity and TapTapEvent log
 * lines, the latest toast and each started activity are printed and then cleared, so every output
 * belongs to the call above it.
 */
package com.obnelix.newslggf.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches MainActivity, makes the game's calls from the file named by -Dcalls=FILE and
 * prints what comes back (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            System.out.println("> " + line);
            // The limit of 2 keeps a package name whole; a line with no space gives one word, so
            // "install" alone throws at words[1].
            String[] words = line.split(" ", 2);
            if (words[0].equals("install")) {
                install(activity, words[1]);
                continue;
            }
            // Takes the first public method with that name, inherited Activity methods included,
            // without telling overloads apart; an unknown name makes orElseThrow throw
            // NoSuchElementException and ends the run.
            Method method = Arrays.stream(MainActivity.class.getMethods())
                    .filter(m -> m.getName().equals(words[0])).findFirst().orElseThrow();
            // A limit of the parameter count plus one lets the last argument keep its spaces: for
            // a two-parameter method, "Alipay A1 a b c" gives ["Alipay", "A1", "a b c"]. Every
            // argument is passed as a String, so a method with fewer words than parameters, or
            // with a non-String parameter, fails in invoke.
            String[] args = line.split(" ", method.getParameterCount() + 1);
            // The cast makes the copied array the argument list itself rather than one Object
            // argument.
            settle(() -> method.invoke(activity, (Object[]) Arrays.copyOfRange(args, 1, args.length)));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("Unity") || item.tag.equals("TapTapEvent")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
            // Clearing here keeps the next line's printout to its own messages.
            ShadowLog.clear();
            // Only the last toast is printed when a call shows several.
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowToast.reset();
            // Empties the queue of started intents; each one is printed as an intent: URI with its
            // extras.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("activity: " + started.toUri(Intent.URI_INTENT_SCHEME));
            }
        }
    }

    /** WeChat's signing certificate, which WeChat's SDK checks the installed WeChat app against. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** Puts the app on the device; WeChat (com.tencent.mm) comes with its certificate and the entry that takes payments. */
    static void install(Context context, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // Only WeChat gets a signing certificate and meta-data; any other package is installed
        // with its name alone, which is enough for getPackageInfo to find it.
        if (packageName.equals("com.tencent.mm")) {
            app.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
            app.applicationInfo = new ApplicationInfo();
            app.applicationInfo.packageName = packageName;
            app.applicationInfo.metaData = new Bundle();
            // This meta-data names the activity that a WeChat payment opens; the tests expect
            // com.tencent.mm/com.tencent.mm.PayEntry as the component.
            app.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        }
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    interface Call {
        void run() throws Exception;
    }

    /** Makes the call, lets the threads that it started finish, then runs what they posted to the main looper. */
    static void settle(Call call) throws Exception {
        // The snapshot of live threads taken before the call is how the threads the call starts
        // are found afterwards.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // The wait is at most 10 seconds per thread; a thread still running after that is
                // left running, and whatever it posts later is missed by the idle below.
                thread.join(10000);
            }
        }
        // Runs the tasks those threads posted to the main thread, where the results reach
        // UnityPlayer and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
