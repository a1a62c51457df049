/*
 * Drives the avatar change on NewSheZhiActivity through both popup buttons. The test plays the
 * gallery, camera and crop apps by answering their started-for-result intents with receiveResult.
 * The pictures are solid-colour bitmaps written to files, so success is judged by the colour at
 * the centre of the avatar view. The first test also checks a freshly built account tab. NATIVE
 * graphics mode gives real pixels and encoding, which the colour check relies on. crop reads the
 * next started activity, so it must come right after the gallery or camera result.
 */
package com.finance.ryhui.pepe.activity;

import static com.finance.ryhui.pepe.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.finance.ryhui.pepe.AppRunner;
import com.finance.ryhui.pepe.AppTest;
import com.finance.ryhui.pepe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

/** A new avatar from the gallery or the camera, cropped, uploaded, shown on the settings and "我的". */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    @Before
    public void setUp() {
        AppTest.fresh();
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws IOException {
        BackendServer.shared().addUser("head43", "13900004301", "pass1234");
        AppTest.signIn("head43", "pass1234");
        NewSheZhiActivity settings = Robolectric.buildActivity(NewSheZhiActivity.class).setup().get();
        // A 300-pixel red PNG in the cache directory plays the gallery's picture, and Uri.fromFile
        // gives the file Uri the result carries.
        File picture = new File(settings.getCacheDir(), "red.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            solid(Color.RED, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The button btn_camera_pop_camera starts an ACTION_GET_CONTENT request, as the next
        // assert checks.
        choose(settings, R.id.btn_camera_pop_camera);
        ShadowActivity.IntentForResult gallery = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The result's data is the picture's Uri, and the crop that follows must be started on
        // that same Uri.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(settings, Uri.fromFile(picture), picture);

        ImageView mine = settings.findViewById(R.id.iv_touxiang);
        // The avatar appears asynchronously, so this polls until the centre pixel is close to red.
        idleUntil(() -> shows(mine, Color.RED));
        // An account tab built after the change must also come to show the red avatar.
        NewUserCenterActivity account = Robolectric.buildActivity(NewUserCenterActivity.class).setup().get();
        ImageView onAccount = account.findViewById(R.id.iv_touxiang);
        idleUntil(() -> shows(onAccount, Color.RED));
    }

    @Test
    public void theCameraWritesItsPhotoWhereTheScreenAsksThenItIsCropped() throws IOException {
        BackendServer.shared().addUser("head43b", "13900004302", "pass1234");
        AppTest.signIn("head43b", "pass1234");
        // Camera and storage permissions are granted on the application before the screen is
        // built, so the capture intent is expected right after the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The controller is kept so the screen can be recreated later in this test.
        ActivityController<NewSheZhiActivity> screen = Robolectric.buildActivity(NewSheZhiActivity.class).setup();
        NewSheZhiActivity settings = screen.get();
        choose(settings, R.id.btn_camera_pop_album);
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app's part: the photo goes to the file the screen's content Uri stands for
        File photo = new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg");
        // The expected output is the FileProvider Uri for xiaoma.jpg in external storage under
        // this authority. The intent's EXTRA_OUTPUT must equal it.
        Uri output = FileProvider.getUriForFile(settings, "com.finance.ryhui.pepe.fileProvider", photo);
        assertEquals(output, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 400-pixel blue JPEG at quality 90 is written to that file. Its colours shift slightly,
        // which the tolerance in shows allows.
        try (OutputStream out = new FileOutputStream(photo)) {
            solid(Color.BLUE, 400).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data, because the photo exists only in the file. The crop
        // is therefore expected on the output Uri.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(settings, output, photo);
        ImageView mine = settings.findViewById(R.id.iv_touxiang);
        idleUntil(() -> shows(mine, Color.BLUE));

        // the system rebuilt the screen while the camera ran: the photo is still cropped
        choose(settings, R.id.btn_camera_pop_album);
        camera = shadowOf(settings).getNextStartedActivityForResult();
        // recreate builds a new activity instance between the request and its result, and the
        // result goes to screen.get(), the new instance.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The new instance still starts the crop on the same output Uri, so the Uri must survive
        // the rebuild.
        assertEquals(output, shadowOf(screen.get()).getNextStartedActivityForResult().intent.getData());
    }

    /** Taps the avatar and the popup's button. */
    private static void choose(NewSheZhiActivity settings, int button) {
        settings.findViewById(R.id.iv_touxiang).performClick();
        // Tapping the avatar shows a PopupWindow, and the latest one is taken from the
        // application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    /** Does the crop app's part: the picture it was given (uri, in file), at the size asked, returned as data. */
    private static void crop(NewSheZhiActivity settings, Uri uri, File file) throws IOException {
        // Takes the next started activity, so this must run right after the result that leads to
        // the crop.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(uri, crop.intent.getData());
        byte[] data = Files.readAllBytes(file.toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        // outputX is the size the screen asks for, and 0 if it is missing. A size of 0 would make
        // createScaledBitmap throw.
        int size = crop.intent.getIntExtra("outputX", 0);
        // The square bitmap at that size goes back in the "data" extra.
        Intent result = new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, size, size, true));
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, result);
    }

    private static Bitmap solid(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Whether the view shows a picture of about the colour (a JPEG's colours shift a little). */
    private static boolean shows(ImageView view, int color) {
        // This is false while the view holds no BitmapDrawable, so idleUntil keeps waiting.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled, and its summed RGB differences must be under 60. For
        // example, (250, 5, 5) against pure red gives 5 + 5 + 5 = 15.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 60;
    }
}
