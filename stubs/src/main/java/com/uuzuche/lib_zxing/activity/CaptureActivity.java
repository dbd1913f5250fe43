// Stand-in for lib_zxing's scanner screen (com.uuzuche.lib_zxing.activity.CaptureActivity). A camera
// is a device, so this screen looks at a picture file instead: the one named by the setting
// robot.camera.picture (a system property). It reads the picture with the JVM's image reader (the app
// runs on the JVM here, under Robolectric, whose bitmaps carry no pixels by default), decodes the QR
// code in it with zxing core and answers as the scanner does: RESULT_OK with the extras result_type
// (1 decoded, 2 not decoded) and result_string (the code's text).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CaptureActivity extends Activity {
    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_STRING = "result_string";
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("扫描二维码");
        setContentView(view);
        String text = decode(System.getProperty("robot.camera.picture"));
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, text == null ? RESULT_FAILED : RESULT_SUCCESS);
        bundle.putString(RESULT_STRING, text == null ? "" : text);
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        // Finishes at once; lib_zxing's screen stays open on the camera preview until a code is
        // read.
        finish();
    }

    /**
     * The text of the code in the picture, or null when there is no picture or no code in it.
     */
    private static String decode(String path) {
        BufferedImage picture;
        try {
            picture = path == null ? null : ImageIO.read(new File(path));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            return null;
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = picture.getRGB(0, 0, w, h, null, 0, w);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
