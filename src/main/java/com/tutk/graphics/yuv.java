/*
 * Converts 4:2:0 YUV frames, whose two chroma planes are each a quarter the size of luma, between
 * Android camera Image planes and packed byte arrays. One path reads the Image's cropped planes
 * sample by sample, following each plane's row and pixel stride, into an interleaved or planar
 * layout picked by colorFormat. A second path concatenates the raw plane buffers unchanged. The
 * pure-Java helpers reorder chroma between array layouts in caller-supplied arrays, and the native
 * methods rely on the library loaded in the static initializer. No mutable state is shared between
 * calls.
 */
package com.tutk.graphics;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class yuv {
    private static final String TAG = "yuv";

    public static final int ROTATION_90 = 90;
    public static final int ROTATION_270 = 270;
    public static final int ROTATION_180 = 180;
    public static final int ROTATION_0 = 0;
    /**
     * Selector values for the colorFormat argument of YUV_420_888, which also accepts the literal
     * 2 for a planar layout.
     */
    public static final int COLOR_FORMAT_I420=0;
    public static final int COLOR_FORMAT_YV12=1;

    /**
     * Declared native, so the work happens in the library loaded by the static initializer, and
     * calling one before that library loads throws UnsatisfiedLinkError.
     */
    public static native int nativeNV21toI420(byte[] input, int width, int height, int rotation, byte[] output, int colorFormat, boolean colorFlip);
    public static native int nativeNV21toNV12(byte[] input, int width, int height, int rotation, byte[] output, int colorFormat, boolean colorFlip);
    public static native int nativeNV12toI420(byte[] input, int width, int height, int rotation, byte[] output, int colorFormat, boolean colorFlip);
    public static native int nativeNV12toARGB(byte[] input, int width, int height, int rotation, byte[] output);
    public static native int nativeRotate(byte[] input, int width, int height, int rotation, byte[] output, int colorFormat);

    static {
        // Runs once, when the class is first initialized.
        try{
            System.loadLibrary("yuv");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static public byte[] YUV_420_888(Image image, int colorFormat){
        byte[] data = null;
        byte[] rowData = null;
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        int offset = 0;
        int step = 1;
        // For a YUV_420_888 image getBitsPerPixel gives 12, so a 640x480 crop needs 460800 bytes:
        // 307200 for luma and 76800 for each chroma plane.
        int bufferSize=width*height*ImageFormat.getBitsPerPixel(format)/8;
        data=new byte[bufferSize];
        // Scratch row for strided reads, sized from the luma row stride, which covers a chroma row
        // of half width.
        rowData = new byte[planes[0].getRowStride()];
        for (int i = 0; i < planes.length; i++) {
            // choose where each plane starts in the output and how far apart its samples are
            switch (i) {
                case 0:
                    offset = 0;
                    step = 1;
                    break;
                case 1:
                    // With 0 the U and V samples interleave U first, with 1 they interleave V
                    // first, and with 2 the output is planar Y, V, U with U at 1.25 times the luma
                    // size.
                    switch (colorFormat) {
                        case COLOR_FORMAT_I420:
                            offset = width * height;
                            step = 2;
                            break;
                        case 1:
                            offset = width * height + 1;
                            step = 2;
                            break;
                        case 2:
                            offset = (int) (width * height * 1.25);
                            step = 1;
                            break;
                    }
                    break;
                case 2:
                    switch (colorFormat) {
                        case COLOR_FORMAT_I420:
                            offset = width * height + 1;
                            step = 2;
                            break;
                        case 1:
                            offset = width * height;
                            step = 2;
                            break;
                        case 2:
                            offset = width * height;
                            step = 1;
                            break;
                    }
                    break;
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Chroma planes are half width and half height, so odd dimensions round down.
            int shift = (i == 0) ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;

            // Moves to the crop origin inside the plane, scaling the crop corner down for chroma.
            buffer.position(rowStride * (crop.top >> shift) + pixelStride * (crop.left >> shift));
            for (int row = 0; row < h; row++) {
                int length;
                if (pixelStride == 1 && step == 1) {
                    length = w;
                    buffer.get(data, offset, length);
                    offset += length;
                } else {
                    // Only the bytes up to the last wanted sample are read. For example, w=4 and
                    // pixelStride=2 reads 7 bytes and keeps indices 0, 2, 4 and 6.
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length );
                    for (int col = 0; col < w; col++) {
                        data[offset] = rowData[col * pixelStride];
                        offset += step;
                    }
                }
                // The last row is not skipped forward, because a plane buffer may end right after
                // its final sample rather than after a full row stride.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }

        return data;
    }
    /**
     * Reads all remaining bytes of each plane and concatenates them as Y,V,U when nv21 is true and
     * Y,U,V otherwise. It keeps any row padding, does no interleaving, and leaves each plane
     * buffer's position at its limit.
     */
    static public byte[] YUV_420_888_TO_YUV420SP(Image image, boolean nv21){
        int width=image.getWidth();
        int height=image.getHeight();
        Image.Plane planeY=image.getPlanes()[0];
        Image.Plane planeU=image.getPlanes()[1];
        Image.Plane planeV=image.getPlanes()[2];
        ByteBuffer bufferY = planeY.getBuffer();
        ByteBuffer bufferU = planeU.getBuffer();
        ByteBuffer bufferV = planeV.getBuffer();

        int sY=bufferY.remaining();
        int sU=bufferU.remaining();
        int sV=bufferV.remaining();

        byte[] y = new byte[sY];
        byte[] u = new byte[sU];
        byte[] v = new byte[sV];

        bufferY.get(y,0,y.length);
        bufferU.get(u,0,u.length);
        bufferV.get(v,0,v.length);

        ByteArrayOutputStream out=new ByteArrayOutputStream();
        try {
            if(nv21) {
                out.write(y);
                out.write(v);
                out.write(u);
            }else{
                out.write(y);
                out.write(u);
                out.write(v);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when a write throws IOException.
        return null;
    }
    /**
     * Copies luma, then sends the even byte of each chroma pair to the plane right after luma and
     * the odd byte to the plane after that. For 4x2: yLen=8, uLen=2, so dst[8]=src[8],
     * dst[10]=src[9], dst[9]=src[10] and dst[11]=src[11]. Both arrays need at least 1.5*yLen
     * bytes.
     */
    static public void NV21toI420(byte[] nv21Array, byte[] i420Array, int width, int height) {
        int yLen = width * height;
        int uLen = yLen / 4;
        System.arraycopy(nv21Array, 0, i420Array, 0, yLen);
        for (int dst0 = yLen, i = 0; i < uLen; i++) {
            int src0 = i * 2 + yLen;
            int src1 = src0 + 1;
            i420Array[dst0 + i] = nv21Array[src0];
            i420Array[dst0 + uLen + i] = nv21Array[src1];
        }
    }

    /**
     * Same as NV21toI420 but takes each pair in the opposite order, so the odd byte lands right
     * after luma.
     */
    static public void NV12toI420(byte[] nv12Array, byte[] i420Array, int width, int height) {
        int yLen = width * height;
        int uLen = yLen / 4;
        System.arraycopy(nv12Array, 0, i420Array, 0, yLen);
        for (int dst0 = yLen, i = 0; i < uLen; i++) {
            int src0 = i * 2 + yLen;
            int src1 = src0 + 1;
            i420Array[dst0 + i] = nv12Array[src1];
            i420Array[dst0 + uLen + i] = nv12Array[src0];
        }
    }

    /**
     * Swaps the two quarter-size planes: the source plane at yLen+uLen goes right after luma and
     * the plane at yLen goes last.
     */
    static public void YV12toI420(byte[] yv12Array, byte[] i420Array, int width, int height) {
        int yLen = width * height;
        int uLen = yLen / 4;
        System.arraycopy(yv12Array, 0, i420Array, 0, yLen);
        System.arraycopy(yv12Array, yLen + uLen, i420Array, yLen, uLen);
        System.arraycopy(yv12Array, yLen, i420Array, yLen + uLen, uLen);
    }

}
