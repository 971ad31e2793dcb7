package com.tordenor.act;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordenor.util2.FileUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Setup shared by the document-job tests: a phone with a back camera, granted permissions, doc folders of real JPEG pages. */
public final class DocKit {

    /** The back camera: focuses at once and hands the shutter a JPEG the test made (the shadow's picture has no bytes). */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /** The next focus never calls back, as when the camera is released first. */
        static boolean holdFocus;
        /** The next shot throws, as a busy camera does. */
        static boolean failShot;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            if (!holdFocus) {
                callback.onAutoFocus(true, null);
            }
            holdFocus = false;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (failShot) {
                failShot = false;
                throw new RuntimeException("takePicture failed");
            }
            jpeg.onPictureTaken(jpeg(40, 60, 0xFFE04040), null);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants what a user grants, clears the doc root, runs background work in place, remote config from props. */
    static void phone(String... props) throws IOException {
        device();
        delete(new File(FileUtils.appDir));
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        remote(props);
    }

    /** The phone: what a user grants, a back camera, one external storage folder. */
    public static void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        // appDir is fixed when FileUtils loads; a phone keeps one external storage folder, so every test uses that one
        ShadowEnvironment.setExternalStorageDirectory(new File(FileUtils.appDir).getParentFile().toPath());
    }

    /** The remote-config settings file, as key, value pairs. */
    static void remote(String... props) throws IOException {
        Properties config = new Properties();
        for (int i = 0; i < props.length; i += 2) {
            config.setProperty(props[i], props[i + 1]);
        }
        File file = File.createTempFile("remote", ".properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            config.store(out, null);
        }
        System.setProperty(stubs.RemoteConfigFile.PROPERTY, file.getPath());
    }

    static void reset() {
        System.clearProperty(stubs.RemoteConfigFile.PROPERTY);
        RxJavaHooks.reset();
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A doc folder under the doc root with one JPEG for each page name, last modified at the given time. */
    public static File doc(String name, long modified, String... pages) throws IOException {
        File dir = new File(FileUtils.appDir, name);
        dir.mkdirs();
        for (String page : pages) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, page))) {
                out.write(jpeg(60, 80, 0xFFDDDDDD));
            }
        }
        dir.setLastModified(modified);
        return dir;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Glide and rx load on their own threads); false after 5 s. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** The next activity the app started, or null. */
    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system does. */
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The row view at position of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
