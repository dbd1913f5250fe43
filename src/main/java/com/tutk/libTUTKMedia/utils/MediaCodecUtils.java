/*
 * Holds the media constants (preview presets, codec ids, buffer sizes) and small lookups built on
 * them. It decides from the device brand and model whether video encoding should be soft, gray or
 * normal, and reads a codec's max limit from the system media_codecs.xml. It also sizes audio
 * buffers by codec id and maps a video MIME type to a video id. The brand tables are static maps
 * seeded in the static initializer and extendable at runtime through addEncodeSupport;
 * getEncodeSupport then reads them, checking the soft list before the gray list.
 */
package com.tutk.libTUTKMedia.utils;

import android.os.Build;
import android.util.ArrayMap;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MediaCodecUtils {

    private static final String TAG = "MediaCodecUtils";

    /**
     * FPS presets rising from 10 to 30 in steps of 5.
     */
    public static final int PREVIEW_FPS_LOWEST = 10;

    public static final int PREVIEW_FPS_LOW = 15;

    public static final int PREVIEW_FPS_MIDDLE = 20;

    public static final int PREVIEW_FPS_HIGH = 25;

    public static final int PREVIEW_FPS_HIGHEST = 30;

    /**
     * Bitrate presets; each step doubles the one before, from 0.25 up to 4.0.
     */
    public static final float PREVIEW_BITRATE_LOWEST = 0.25f;

    public static final float PREVIEW_BITRATE_LOW = 0.5f;

    public static final float PREVIEW_BITRATE_MIDDLE = 1.0f;

    public static final float PREVIEW_BITRATE_HIGH = 2.0f;

    public static final float PREVIEW_BITRATE_HIGHEST = 4.0f;

    /**
     * GOP presets: HIGH carries the smallest value (1) and LOW the largest (3), so the names run
     * opposite to the numbers.
     */
    public static final int PREVIEW_GOP_HIGH = 1;

    public static final int PREVIEW_GOP_MIDDLE = 2;

    public static final int PREVIEW_GOP_LOW = 3;

    /**
     * Resolution presets stored as {width, height}.
     */
    public static final int[] PREVIEW_RESOLUTION_LOW = new int[]{320, 240};

    public static final int[] PREVIEW_RESOLUTION_MIDDLE = new int[]{640, 480};

    public static final int[] PREVIEW_RESOLUTION_HIGH = new int[]{1280, 720};

    /**
     * Values for the scaleType arguments of the setScaleType methods.
     */
    public static final int SCALE_ASPECT = 0;

    public static final int SCALE_ASPECT_FILL = 1;

    /**
     * Input chunk sizes returned by getEncodeAudioInputBufferSize.
     */
    public static final int AUDIO_ENCODE_PCM_IN = 512;

    public static final int AUDIO_ENCODE_ADPCM_IN = 1280;

    public static final int AUDIO_ENCODE_G7XX_IN = 640;

    public static final int AUDIO_ENCODE_SPEEX_IN = 320;

    public static final int AUDIO_ENCODE_AAC_IN = 320;

    /**
     * getDecodeAudioOutputBufferSize returns 65535 for every known codec except Speex, which gets
     * 320.
     */
    public static final int AUDIO_DECODE_PCM_OUT = 65535;

    public static final int AUDIO_DECODE_ADPCM_OUT = 65535;

    public static final int AUDIO_DECODE_G7XX_OUT = 65535;

    public static final int AUDIO_DECODE_SPEEX_OUT = 320;

    public static final int AUDIO_DECODE_AAC_OUT = 65535;

    public static final int AUDIO_DECODE_MP3_OUT = 65535;

    /**
     * Video ids are char constants, so their int values are character codes; for example, 'N' for
     * H.264 is 78.
     */
    public static final int TUTK_VIDEO_MPEG4 = 'L';

    public static final int TUTK_VIDEO_H263 = 'M';

    public static final int TUTK_VIDEO_H264 = 'N';

    public static final int TUTK_VIDEO_MJPEG = 'O';

    public static final int TUTK_VIDEO_HEVC = 'P';

    /**
     * Android MediaCodec MIME strings; these are the only keys getVideoID recognizes.
     */
    public static final String MEDIA_CODEC_H264 = "video/avc";

    public static final String MEDIA_CODEC_HEVC = "video/hevc";


    /**
     * Audio codec ids, consecutive from 134 to 143; the buffer-size switches below key on them.
     */
    public static final int TUTK_AUDIO_AAC_RAW = 134;

    public static final int TUTK_AUDIO_AAC_ADTS = 135;

    public static final int TUTK_AUDIO_AAC_LATM = 136;

    public static final int TUTK_AUDIO_G711U = 137;

    public static final int TUTK_AUDIO_G711A = 138;

    public static final int TUTK_AUDIO_ADPCM = 139;

    public static final int TUTK_AUDIO_PCM = 140;

    public static final int TUTK_AUDIO_SPEEX = 141;

    public static final int TUTK_AUDIO_MP3 = 142;

    public static final int TUTK_AUDIO_G726 = 143;


    public static final int TUTK_AUDIO_SAMPLE_RATE_8K = 8000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_11K = 11000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_16K = 16000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_22K = 22000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_24K = 24000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_32K = 32000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_44K = 44000;

    public static final int TUTK_AUDIO_SAMPLE_RATE_48K = 48000;

    /**
     * Channel flag: 0 means mono and 1 means stereo, so this is not a channel count.
     */
    public static final int TUTK_AUDIO_CHANNEL_MONO = 0;

    public static final int TUTK_AUDIO_CHANNEL_STERO = 1;

    public static final int TUTK_AUDIO_BIT_8 = 8;

    public static final int TUTK_AUDIO_BIT_16 = 16;


    /**
     * Possible results of getEncodeSupport.
     */
    public static final int ENCODE_NORMAL = 0;

    public static final int ENCODE_GRAY = 1;

    public static final int ENCODE_SOFT = 2;

    /**
     * Element and attribute names that readXML matches, ignoring case.
     */
    private static final String XML_TYPE = "type";

    private static final String XML_MAX = "max";

    private static final String XML_DECODERS = "Decoders";

    private static final String XML_ENCODERS = "Encoders";

    private static final String XML_MEDIACODEC = "MediaCodec";

    private static final String XML_LIMIT = "Limit";


    /**
     * Map from brand to model. A null model means every model of that brand matches; seeded keys
     * are lowercase.
     */
    private static final ArrayMap<String, String> ENCODE_GRAY_LIST = new ArrayMap<>();
    /**
     * Seed rows of {brand, model}; a null model covers the whole brand.
     */
    private static final String[][] ENCODE_GRAY_SUPPORT = new String[][]{
            {"meizu", null},
            {"samsung", null},
            {"yyd", null}
    };

    private static final ArrayMap<String, String> ENCODE_SOFT_LIST = new ArrayMap<>();
    private static final String[][] ENCODE_SOFT_SUPPORT = new String[][]{
            {"allwinner", null},
            {"honor", null},
            {"huawei", null}
    };

    static {
        // Copies the seed rows into the lookup maps when the class loads.
        for (String[] support : ENCODE_GRAY_SUPPORT) {
            ENCODE_GRAY_LIST.put(support[0], support[1]);
        }

        for (String[] support : ENCODE_SOFT_SUPPORT) {
            ENCODE_SOFT_LIST.put(support[0], support[1]);
        }
    }


    /**
     * @return
     */
    public static ArrayMap<String, String> addEncodeSupport(String brand, String model, int itype) {
        // Adds or replaces one brand entry in the gray or soft list. Because a brand key can hold
        // only one model, a second call for the same brand overwrites the first. Returns the
        // changed map itself, or null when brand is null or itype is neither ENCODE_GRAY nor
        // ENCODE_SOFT (ENCODE_NORMAL included).
        MediaLogUtils.i(TAG, "addEncodeSupport brand = " + brand + " model = " + model + " encodeType = " + itype);
        if (brand == null) {
            return null;
        }

        final String _brand = brand.toLowerCase();
        // A null model stays null, which registers the whole brand.
        final String _model = (model == null) ? model : model.toLowerCase();


        if (itype == ENCODE_GRAY) {
            ENCODE_GRAY_LIST.put(_brand, _model);
            return ENCODE_GRAY_LIST;
        } else if (itype == ENCODE_SOFT) {
            ENCODE_SOFT_LIST.put(_brand, _model);
            return ENCODE_SOFT_LIST;
        } else {
            return null;
        }
    }

    /**
     * @return
     */
    public static int getEncodeSupport() {
        // The soft list is checked before the gray list, so a brand present in both yields
        // ENCODE_SOFT when its soft entry matches.
        final String brand = Build.BRAND;
        final String model = Build.MODEL;
        MediaLogUtils.i(TAG, "getEncodeSupport brand = " + brand + " model = " + model);
        {
            for (String _brand : ENCODE_SOFT_LIST.keySet()) {
                if (_brand != null) {
                    // Brands are compared ignoring case, so a stored "samsung" matches a device
                    // brand of "Samsung".
                    if (_brand.equalsIgnoreCase(brand)) {
                        final String _model = ENCODE_SOFT_LIST.get(_brand);
                        if (_model == null) {
                            return ENCODE_SOFT;
                        } else {
                            if (_model.equalsIgnoreCase(model)) {
                                return ENCODE_SOFT;
                            }
                        }

                        // Keys are unique, so once the brand is found with a different model no
                        // other entry can match; the scan stops here. Example: with soft entry
                        // {"huawei": "p30"}, a device reporting huawei/mate skips to the gray list
                        // and ends at ENCODE_NORMAL.
                        break;
                    }
                }
            }
        }

        {
            for (String _brand : ENCODE_GRAY_LIST.keySet()) {
                if (_brand != null) {
                    if (_brand.equalsIgnoreCase(brand)) {
                        final String _model = ENCODE_GRAY_LIST.get(_brand);
                        if (_model == null) {
                            return ENCODE_GRAY;
                        } else {
                            if (_model.equalsIgnoreCase(model)) {
                                return ENCODE_GRAY;
                            }
                        }

                        // The same early stop as in the soft list applies here.
                        break;
                    }
                }

            }
        }

        // Reached when neither list matches the device brand and model.
        return ENCODE_NORMAL;
    }


    /**
     * 获取视频信息.
     *
     * @return
     */
    public static String getVideoSupportDecodeMax(final String type) {

        // If the file cannot be opened (for example, when it is missing or unreadable), the
        // exception is printed and the method returns null.
        final File file = new File("/system/etc/media_codecs.xml");

        FileInputStream infile = null;
        try {
            infile = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String supportMax = null;
        if (infile != null) {
            // Searches only inside the Decoders section; readXML closes the stream.
            supportMax = readXML(infile, type, XML_DECODERS);
        }

        return supportMax;
    }

    /**
     * 获取视频信息.
     *
     * @return
     */
    public static String getVideoSupportEncodeMax(final String type) {

        // Same steps as getVideoSupportDecodeMax, but it searches the Encoders section.
        final File file = new File("/system/etc/media_codecs.xml");

        FileInputStream infile = null;
        try {
            infile = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String supportMax = null;
        if (infile != null) {
            supportMax = readXML(infile, type, XML_ENCODERS);
        }

        return supportMax;
    }

    /**
     * 读取XML
     *
     * @param inputStream
     */
    private static String readXML(final InputStream inputStream, final String type, final String codecs) {
        // Walks the pull events with two flags. isEncoders is true while inside the section named
        // by codecs, whether that is Decoders or Encoders. isSameFormat is set by a MediaCodec in
        // that section whose type attribute equals type, ignoring case. The first Limit after that
        // returns its max attribute, which is null when that Limit has no max.
        XmlPullParser mXmlPullParser = Xml.newPullParser();

        String supportMax = null;
        try {
            mXmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = mXmlPullParser.getEventType();
            boolean isEncoders = false;
            boolean isSameFormat = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events; it is compared only in the tag branches.
                String nodeName = mXmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (codecs.equalsIgnoreCase(nodeName)) {
                            isEncoders = true;
                        } else if (XML_MEDIACODEC.equalsIgnoreCase(nodeName)) {
                            if (isEncoders) {
                                // A MediaCodec without a type attribute yields null here, and
                                // equalsIgnoreCase(null) is false, so it never matches.
                                if (type.equalsIgnoreCase(mXmlPullParser.getAttributeValue(null, XML_TYPE))) {
                                    isSameFormat = true;
                                }
                            }
                        } else if (XML_LIMIT.equalsIgnoreCase(nodeName)) {
                            if (isSameFormat) {
                                supportMax = mXmlPullParser.getAttributeValue(null, XML_MAX);
                                MediaLogUtils.i(TAG, type + " supportMax: " + supportMax);
                                // the first matching limit is the result
                                return supportMax;
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Leaving the section clears both flags, so a match cannot carry past the
                        // section's end.
                        if (codecs.equalsIgnoreCase(nodeName)) {
                            isEncoders = false;
                            isSameFormat = false;
                        }
                        break;

                    default:
                        break;
                }

                eventType = mXmlPullParser.next();
            }
        } catch (Exception e) {
            // Parse errors are printed. supportMax is only assigned right before returning, so the
            // method then returns null.
            e.printStackTrace();
        } finally {
            // Runs on the early return from inside the loop as well, so the stream is always
            // closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Reached when no matching Limit was found, so the result is null.
        return supportMax;
    }

    /**
     * @param iCodecId
     * @param iSampleRate
     * @return
     */
    public static int getEncodeAudioInputBufferSize(int iCodecId, int iSampleRate) {
        // Input chunk size by codec id: AAC variants and Speex get 320, G.711 and G.726 get 640,
        // ADPCM gets 1280 and PCM gets 512. MP3 and unknown ids return 0.
        switch (iCodecId) {
            case TUTK_AUDIO_AAC_RAW:
            case TUTK_AUDIO_AAC_ADTS:
            case TUTK_AUDIO_AAC_LATM:
            case TUTK_AUDIO_SPEEX:
                return AUDIO_ENCODE_AAC_IN;

            case TUTK_AUDIO_G711A:
            case TUTK_AUDIO_G711U:
            case TUTK_AUDIO_G726:
                return AUDIO_ENCODE_G7XX_IN;

            case TUTK_AUDIO_ADPCM:
                return AUDIO_ENCODE_ADPCM_IN;

            case TUTK_AUDIO_PCM:
                return AUDIO_ENCODE_PCM_IN;
        }

        return 0;
    }

    /**
     * 获取编码的数据的大小
     *
     * @param iCodec
     * @param iSampleRate
     * @return
     */
    public static int getEncodeAudioOutputBufferSize(int iCodec, int iSampleRate, int audioSize) {
        // Encoded output size, derived from the input size audioSize. Example: ADPCM with 1280
        // input bytes gives 1280 / 4 = 320, and G.711 with 640 gives 640 / 2 = 320. AAC is a fixed
        // 65535 and Speex a fixed 38; MP3 and unknown ids stay 0.
        int bufferSize = 0;
        switch (iCodec) {
            case TUTK_AUDIO_AAC_RAW:
            case TUTK_AUDIO_AAC_ADTS:
            case TUTK_AUDIO_AAC_LATM:
                bufferSize = AUDIO_DECODE_AAC_OUT;
                break;
            case TUTK_AUDIO_ADPCM:
                bufferSize = audioSize / 4;
                break;
            case TUTK_AUDIO_G711A:
            case TUTK_AUDIO_G711U:
            case TUTK_AUDIO_G726:
                bufferSize = audioSize / 2;
                break;

            case TUTK_AUDIO_PCM:
                bufferSize = audioSize;
                break;

            case TUTK_AUDIO_SPEEX:
                bufferSize = 38;
                break;
        }
        return bufferSize;
    }


    /**
     * @param iCodec
     * @return
     */
    public static int getDecodeAudioOutputBufferSize(int iCodec, int audioSize) {

        // Every known codec except Speex gets 65535 and Speex gets 320; unknown ids fall to the
        // default and return 0.
        int bufferSize = 0;
        switch (iCodec) {
            case TUTK_AUDIO_AAC_ADTS:
            case TUTK_AUDIO_AAC_LATM:
            case TUTK_AUDIO_ADPCM:
            case TUTK_AUDIO_G726:
            case TUTK_AUDIO_MP3:
            case TUTK_AUDIO_PCM:
            case TUTK_AUDIO_AAC_RAW:
            case TUTK_AUDIO_G711U:
            case TUTK_AUDIO_G711A:
                bufferSize = AUDIO_DECODE_AAC_OUT;
                break;

            case TUTK_AUDIO_SPEEX:
                bufferSize = AUDIO_DECODE_SPEEX_OUT;
                break;

            default:
                break;
        }

        return bufferSize;
    }

    /**
     * Maps a MIME type to its video id. For example, "video/avc" gives 'N' (78), and any other
     * string gives 0. A switch on a null String throws NullPointerException, so mimeType must not
     * be null.
     */
    public static int getVideoID(String mimeType) {
        int encode_id = 0;
        switch (mimeType) {
            case MEDIA_CODEC_H264:
                encode_id = TUTK_VIDEO_H264;
                break;
            case MEDIA_CODEC_HEVC:
                encode_id = TUTK_VIDEO_HEVC;
                break;
        }
        return encode_id;
    }
}
