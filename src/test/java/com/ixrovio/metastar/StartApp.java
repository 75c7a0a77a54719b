/*
 * Runs the app against a local BackendServer and walks it screen by screen, printing each screen's
 * visible texts. It seeds the server from the -Ddata folder and points RequestServer at it, then
 * builds SplashActivity from a launcher intent. In each round it settles the main looper, prints
 * the screen and any dialog, and performs the input asked for by system properties. It then polls
 * for the next started activity and builds it from that intent. The server is stopped in the
 * finally block whichever way the loop ends.
 */
package com.ixrovio.metastar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovio.metastar.model.RequestServer;
import com.ixrovio.metastar.ui.activity.GetCodeAcivity;
import com.ixrovio.metastar.ui.activity.LoginActivity;
import com.ixrovio.metastar.ui.activity.MainActivity;
import com.ixrovio.metastar.ui.activity.SplashActivity;
import com.ixrovio.metastar.views.PhoneCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.util.AppUtils;
import java.time.Duration;

import server.BackendServer;

/**
 * The README's start command: the backend stand-in on the data folder given as -Ddata, then the
 * app as the launcher starts it, following each screen it opens and printing what it shows.
 * Run by name only (mvn test -Dtest=StartApp -Ddata=...). What a person would do is done only when
 * asked: -Dagree=true taps the privacy dialog's consent, -Dphone=... signs in from the 我的 tab with
 * the code given as -Dcode (default 12345).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without -Ddata the data folder is "data", resolved against the working directory of the
        // test run.
        BackendServer server = BackendServer.start(new File(System.getProperty("data", "data")));
        // The property must be set before the first activity is built, so the app's requests
        // already go to this server.
        System.setProperty(RequestServer.SERVER_PROPERTY, server.url());
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
            // The walk ends after six screens, or sooner when a screen starts no other activity
            // within the polling window below.
            for (int screens = 0; activity != null && screens < 6; screens++) {
                settle(Duration.ofSeconds(1));
                Dialog dialog = shownDialog(activity);
                print(activity, dialog);
                // The tap happens only with -Dagree=true and only on a dialog that has the confirm
                // view, so other dialogs are printed but left alone.
                if (dialog != null && Boolean.getBoolean("agree") && dialog.findViewById(R.id.tv_ui_confirm) != null) {
                    System.out.println("(taps 同意并继续)");
                    dialog.findViewById(R.id.tv_ui_confirm).performClick();
                }
                String phone = System.getProperty("phone");
                // On the main screen with a phone given and nobody signed in, tapping rl_my is
                // expected to start LoginActivity, which the next round fills in.
                if (activity instanceof MainActivity && phone != null && !AppUtils.isUserLoggedIn()) {
                    System.out.println("(signs in as " + phone + ")");
                    activity.findViewById(R.id.rl_my).performClick();
                } else if (activity instanceof LoginActivity) {
                    ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
                    ((CheckBox) activity.findViewById(R.id.cb_login)).setChecked(true);
                    // The phone was typed and the checkbox ticked first, so getting the code is
                    // not held back by an empty field or unticked consent.
                    activity.findViewById(R.id.tv_getcode).performClick();
                } else if (activity instanceof GetCodeAcivity) {
                    ((PhoneCode) activity.findViewById(R.id.pc_getcode)).inputField.setText(System.getProperty("code", "12345"));
                }
                // One poll settles 100 ms of looper time, so 100 polls give up to 10 s of looper
                // time and about 4 s of real time.
                Intent next = null;
                // getNextStartedActivity consumes the intent, so each started activity is seen
                // once.
                for (int i = 0; i < 100 && next == null; i++) {
                    settle(Duration.ofMillis(100));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next != null) {
                    System.out.println("(opens " + next.getComponent().getShortClassName() + ")");
                }
                // The class comes from the intent's component and the intent itself is passed, so
                // the next screen gets the same extras the app put in.
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // Stopping here also runs after an exception, so no server is left running.
            server.stop();
        }
    }

    /** The dialog this screen shows on top, if any. */
    private static Dialog shownDialog(Activity activity) {
        // When several dialogs of this activity are showing, the last one in getShownDialogs order
        // is returned.
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may be a wrapper around the activity, for example a theme
            // wrapper, so wrappers are unwrapped until an Activity or a non-wrapper is reached.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && context == activity) {
                shown = dialog;
            }
        }
        return shown;
    }

    /** Runs the main looper for the given time while network answers arrive on other threads. */
    private static void settle(Duration duration) throws InterruptedException {
        // The looper advances 50 ms per step while the thread sleeps 20 ms, so 1 s gives 20 steps
        // and about 400 ms of real time for background replies. A duration that is not a multiple
        // of 50 rounds up: 120 ms runs three steps, or 150 ms.
        for (long ms = 0; ms < duration.toMillis(); ms += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Prints the screen's simple class name, then its texts indented by two spaces and the
     * dialog's texts indented by four.
     */
    private static void print(Activity activity, Dialog dialog) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        if (dialog != null) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void printTexts(View view, String indent) {
        // Returning here skips the whole subtree, so children of a hidden or off-screen group are
        // never printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // TextView subclasses such as EditText and buttons are printed too; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, all at the same indent whatever
            // their depth.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
