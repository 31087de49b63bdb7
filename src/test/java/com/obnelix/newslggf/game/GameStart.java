package com.obnelix.newslggf.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
            String[] words = line.split(" ", 2);
            if (words[0].equals("install")) {
                install(activity, words[1]);
                continue;
            }
            Method method = Arrays.stream(MainActivity.class.getMethods())
                    .filter(m -> m.getName().equals(words[0])).findFirst().orElseThrow();
            String[] args = line.split(" ", method.getParameterCount() + 1);
            settle(() -> method.invoke(activity, (Object[]) Arrays.copyOfRange(args, 1, args.length)));
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("Unity") || item.tag.equals("TapTapEvent")) {
                    System.out.println(item.tag + ": " + item.msg);
                }
            }
            ShadowLog.clear();
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowToast.reset();
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("activity: " + started.toUri(Intent.URI_INTENT_SCHEME));
            }
        }
    }

    static void install(Context context, String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(app);
    }

    interface Call {
        void run() throws Exception;
    }

    /** Makes the call, lets the threads that it started finish, then runs what they posted to the main looper. */
    static void settle(Call call) throws Exception {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
