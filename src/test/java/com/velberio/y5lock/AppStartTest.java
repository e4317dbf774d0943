/*
 * Robolectric tests of app launch. start() resolves the launcher activity from the package
 * manager, builds it, and waits through Screens.nextStarted for the intent it fires. It then
 * builds and returns the activity that intent names. One test launches without setting anything in
 * SharedData and expects LoginActivity with a Login text. The other stores an access token and
 * checks that SplashActivity starts MainActivity. After each test, tearDown calls
 * TestCloud.endScreens so the agent's lock link is dropped and the next App gets a new EventBus.
 */
package com.velberio.y5lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velberio.y5lock.activities.LoginActivity;
import com.velberio.y5lock.activities.MainActivity;
import com.velberio.y5lock.helper.SharedData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/**
 * The start, as the host does it: the manifest's launcher activity opens and hands over to the
 * screen that it chooses, which is printed with its visible texts (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() throws ReflectiveOperationException, InterruptedException {
        TestCloud.endScreens();
    }

    /** Opens the launcher activity, lets its 800 ms pass, and opens the screen that it starts. */
    private static Activity start() throws ReflectiveOperationException {
        // The test follows whatever activity the manifest declares as launcher rather than a fixed
        // class. If none is declared, launch is null and getComponent fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible, so the launcher's delayed hand-over is
        // already scheduled when nextStarted begins running the looper.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // nextStarted runs the main looper in 10 ms steps alongside real time, for up to ten
        // seconds. The 800 ms delay therefore passes in about real time before the intent is read.
        Intent next = Screens.nextStarted(splash);
        assertTrue(splash.isFinishing());
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        // Idling once more lets work the reached screen posted during setup run, so its texts are
        // settled before the test reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return reached;
    }

    @Test
    public void theAppOpensOnTheLoginScreenWhenNoOneIsSignedIn() throws ReflectiveOperationException {
        // startOnce runs before start(), so the server is up before either screen's lifecycle
        // begins.
        StandInServer.startOnce();
        Activity reached = start();

        List<String> texts = Screens.visibleTexts(reached.getWindow().getDecorView());
        System.out.println("Screen: " + reached.getClass().getSimpleName());
        for (String text : texts) System.out.println("  " + text);
        assertEquals(LoginActivity.class, reached.getClass());
        assertTrue(texts.contains("Login"));
    }

    @Test
    public void aStoredAccessTokenOpensTheKeyList() throws ReflectiveOperationException {
        // SharedData must be initialized with the application before its setters run. The flag and
        // token are then stored before SplashActivity is built, so it reads them during setup.
        SharedData.initialize(RuntimeEnvironment.getApplication());
        SharedData.setFirstStart(false);
        SharedData.setAccessToken("stored");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // Builds SplashActivity by class instead of through start(), and the test only inspects
        // the intent it fires. MainActivity itself is never created.
        Activity splash = Robolectric.buildActivity(com.velberio.y5lock.activities.SplashActivity.class, launch).setup().get();

        assertEquals(MainActivity.class.getName(), Screens.nextStarted(splash).getComponent().getClassName());
    }
}
