package start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run under Robolectric (not part of the test run; README: "Start the app").
 * -Dstart= names what to start instead of the launcher activity: an activity class, "service:CLASS[:ACTION]",
 * or "broadcast:ACTION". The visible screen is printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        String target = System.getProperty("start", "");
        if (target.startsWith("service:")) {
            String[] parts = target.split(":");
            Class<? extends Service> cls = Class.forName(parts[1]).asSubclass(Service.class);
            Intent intent = new Intent(app, cls);
            if (parts.length > 2) intent.setAction(parts[2]);
            Service service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            System.out.println("Service started: " + service.getClass().getName());
            return;
        }
        if (target.startsWith("broadcast:")) {
            app.sendBroadcast(new Intent(target.substring("broadcast:".length())).setPackage(app.getPackageName()));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("Broadcast delivered: " + target.substring("broadcast:".length()));
            return;
        }
        if (target.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) {
                System.out.println("The manifest declares no launcher activity in the build yet: the Application started alone.");
                return;
            }
            target = found.get(0).activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(target).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println(target + " is not in the build yet: the Application started alone.");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Activity resumed: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        draw(root, new File("target/start.png"));
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    static void draw(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn to " + file.getPath());
    }
}
