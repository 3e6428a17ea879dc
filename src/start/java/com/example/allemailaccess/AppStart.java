/*
 * Drives the app from its launcher activity inside Robolectric with native graphics, as a JUnit
 * test that main also runs through JUnitCore. start resolves and shows the launcher intent, then
 * taps the Start view if it is visible. It then loops: advance the main looper 7 seconds, take the
 * next started intent, show it, until none is left. show builds and sets up each activity,
 * collects its visible text, and renders the decor view to a PNG numbered by the screens counter.
 */
package com.example.allemailaccess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the launcher intent, in Robolectric, as a new user. Each screen
 * the app reaches is printed with its visible text and saved as target/start-N.png. On the first
 * run the splash waits for its Start view, which is tapped as a user would; the app's clock then
 * runs on and every activity that the app starts is brought up in turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts across show calls and is increased before the name is built, so files run
     * start-1.png, start-2.png, and so on.
     */
    private int screens;

    public static void main(String[] args) {
        JUnitCore.main(AppStart.class.getName());
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; if the package has no launcher activity, get(0) throws.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setClassName makes the intent explicit, which show needs because it reads
        // getComponent().
        Intent intent = launcher.setClassName(app, info.activityInfo.name);
        Activity activity = show(intent);
        View start = activity.findViewById(R.id.layoutStart);
        // isShown is false when this view or any ancestor is hidden, and the tap is then skipped.
        // The null check covers a launcher layout without this id.
        if (start != null && start.isShown()) {
            System.out.println("-- tapping Start");
            start.performClick();
        }
        Intent next;
        while (true) {
            // idleFor moves the paused main looper's clock forward, running messages posted with
            // delays of up to 7 seconds that plain idle() would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            // Each call removes one intent from the shadow application's queue, so every started
            // intent is shown once and null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
            if (next == null) break;
            activity = show(next);
        }
        System.out.println("-- no further screen is started");
    }

    private Activity show(Intent intent) throws Exception {
        // getComponent() is null for an implicit intent, such as ACTION_VIEW on a link, so show
        // must be given explicit intents.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        screens++;
        String file = "target/start-" + screens + ".png";
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by setup() and idle().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen " + screens + ": " + type.getSimpleName() + " (" + file + ")" + text);
        return activity;
    }

    /**
     * Depth first, with a view's own text before its children's; a hidden group skips its whole
     * subtree.
     */
    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.length() > 0) text.append("\n   ").append(value);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectText(group.getChildAt(i), text);
        }
    }
}
