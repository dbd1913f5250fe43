// Stand-in for the picture-book scanner screen of the zxing scanner library
// (com.uuzuche.lib_zxing.activity.HBCaptureActivity): the same stand-in as CaptureActivity, which
// decodes the code (QR or bar code) in the picture file of the setting robot.camera.picture and
// answers with result_type and result_string.
package com.uuzuche.lib_zxing.activity;

public class HBCaptureActivity extends CaptureActivity {
}
