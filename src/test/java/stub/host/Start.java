// The start command: runs the host stand-in under Robolectric (not as a test of the suite). The
// host application loads the account plug-in, then IUnitAccountService.login() is called as the
// host does when nobody is logged in; the screen that opens is printed (activity, title, visible
// texts and buttons) and, where Robolectric's native graphics runs, drawn into a PNG.
// Run: mvn -B -o -q test-compile exec:exec@start   (PNG path: -Dstart.png=..., default
// <build dir>/start-screen.png)
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvolin.weishop.account.api.IUnitAccountService;
import com.qualator.framework.Framework;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The qualifiers give every run the same 360x640 dp screen at xhdpi density, so the printed layout
 * and the picture size do not depend on the machine. LEGACY graphics is the mode of Start itself,
 * which only prints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class Start {

    /** The same run with Robolectric's native graphics, which can draw the screen. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native extends Start {
    }

    /**
     * Runs the tests through JUnitCore rather than a test runner, so the exit status of the exec
     * step reflects the result.
     */
    public static void main(String[] args) {
        boolean nativeGraphics = nativeGraphicsAvailable();
        if (!nativeGraphics) {
            System.out.println("Robolectric's native graphics has no library for "
                    + System.getProperty("os.name") + "/" + System.getProperty("os.arch")
                    + " here: the screen is printed, no PNG is written.");
        }
        // Exactly one class runs: Native inherits start() unchanged, and its own GraphicsMode
        // annotation replaces the LEGACY one of Start.
        Result result = new JUnitCore().run(nativeGraphics ? Native.class : Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        // Any failure gives exit status 1, which makes the Maven exec step fail.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric ships its native runtime for these systems only (linux x86_64, mac, windows x86_64). */
    static boolean nativeGraphicsAvailable() {
        // Both properties default to "", so a missing property gives a path that is not found
        // rather than a NullPointerException.
        String os = System.getProperty("os.name", "").toLowerCase();
        String arch = System.getProperty("os.arch", "").toLowerCase();
        // Example: os.name "Mac OS X" with os.arch "aarch64" maps to
        // native/mac/aarch64/librobolectric-nativeruntime.dylib. A system or architecture not
        // mapped here keeps its own lower-cased name as the folder.
        String osDir = os.contains("linux") ? "linux" : os.contains("mac") ? "mac" : os.contains("win") ? "windows" : os;
        String archDir = arch.equals("amd64") || arch.equals("x86_64") ? "x86_64"
                : arch.equals("arm64") || arch.equals("aarch64") ? "aarch64" : arch;
        String lib = osDir.equals("windows") ? "robolectric-nativeruntime.dll"
                : osDir.equals("mac") ? "librobolectric-nativeruntime.dylib" : "librobolectric-nativeruntime.so";
        // This only checks that the library is present on the test class path; it does not load
        // it.
        return Start.class.getClassLoader().getResource("native/" + osDir + "/" + archDir + "/" + lib) != null;
    }

    @Test
    public void start() throws Exception {
        IUnitAccountService service = Framework.service("unitAccount_service");
        System.out.println("host loaded the plug-in: unitAccount_service = " + service.getClass().getName()
                + ", logged in: " + service.isLogin());
        // login() is expected to start an activity. If it starts none, getNextStartedActivity
        // gives null and the next lines throw, which ends the run as a failure.
        service.login();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        // The class comes from the intent's component, so Robolectric builds exactly the activity
        // that login asked for, with the same intent and its extras.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(opened.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, opened).setup().get();
        // the screen asks the account server for its configuration: let the answers arrive
        for (int i = 0; i < 40; i++) {
            // There are 40 rounds of idling plus a 25 ms sleep, about one second in all, for
            // answers that arrive from workers and are posted to the main looper. The count is
            // fixed, not a condition, so an answer slower than that is not shown.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: \"" + activity.getTitle() + "\"");
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        StringBuilder buttons = new StringBuilder();
        collect(root, texts, buttons);
        System.out.println("texts:\n" + texts + "buttons:\n" + buttons);
        // Only the Native subclass writes the picture.
        if (this instanceof Native) {
            File png = new File(System.getProperty("start.png", "target/start-screen.png"));
            // getAbsoluteFile is needed because a bare relative name such as "x.png" has a null
            // parent; mkdirs lets a fresh output path work.
            png.getAbsoluteFile().getParentFile().mkdirs();
            // createBitmap throws when the decor view has width or height 0, for example when it
            // was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    /**
     * Gives "-" both for views without an id and for ids that are not resource entries, such as
     * generated ones, for which getResourceEntryName throws.
     */
    private static String idName(View view) {
        try {
            return view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "-";
        } catch (RuntimeException e) {
            return "-";
        }
    }

    private static void collect(View view, StringBuilder texts, StringBuilder buttons) {
        // isShown is false for every view under a hidden parent, so returning here skips the whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            String name = idName(view);
            // A clickable TextView counts as a button, except an EditText, whose text is still
            // listed among the texts.
            boolean button = view instanceof Button || view instanceof CompoundButton
                    || (view.isClickable() && !(view instanceof EditText));
            // Text wins over the hint. The hint is listed only when the text is empty, and a
            // TextView with neither adds nothing.
            if (text != null && text.length() > 0) {
                (button ? buttons : texts).append("  [").append(name).append("] ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                texts.append("  [").append(name).append("] (hint) ").append(hint).append('\n');
            }
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            // Clickable views that are not TextViews are listed only when they have an id, and are
            // shown by their class name instead of a text.
            buttons.append("  [").append(idName(view)).append("] (")
                    .append(view.getClass().getSimpleName()).append(")\n");
        }
        // The walk is depth-first in child order, so lines appear in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, buttons);
            }
        }
    }
}
