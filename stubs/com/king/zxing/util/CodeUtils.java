// Stand-in for ZXingLite (com.king.zxing.util.CodeUtils): QR codes made and read through ZXing core.
package com.king.zxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeUtils {

    public static Bitmap createQRCode(String content, int heightPix) {
        return createQRCode(content, heightPix, null);
    }

    public static Bitmap createQRCode(String content, int heightPix, Bitmap logo) {
        return encodeQrCode(content, 1f, heightPix, new int[]{Color.WHITE, Color.BLACK}, 1, logo);
    }

    /**
     * A square QR code bitmap.
     *
     * @param logoRatio side of the logo as a share of a fifth of the code's side
     * @param size      side of the bitmap in pixels
     * @param colors    {background, modules}
     * @param margin    quiet zone, in modules
     * @param logo      drawn in the centre when not null (error correction H keeps the code readable)
     */
    public static Bitmap encodeQrCode(String content, float logoRatio, int size, int[] colors, int margin, Bitmap logo) {
        if (content == null || content.isEmpty() || size <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            LogUtils.w("encodeQrCode: " + e.getMessage());
            return null;
        }
        int background = colors != null && colors.length > 0 ? colors[0] : Color.WHITE;
        int foreground = colors != null && colors.length > 1 ? colors[1] : Color.BLACK;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? foreground : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        if (logo == null) return bitmap;
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int logoSide = Math.max(1, (int) (size / 5f * logoRatio));
        int left = (size - logoSide) / 2;
        new Canvas(result).drawBitmap(logo, null, new Rect(left, left, left + logoSide, left + logoSide), null);
        return result;
    }

    /** The text of the code in the picture file, or null when none is found. */
    public static String parseCode(String bitmapPath) {
        if (bitmapPath == null) return null;
        return parseCode(BitmapFactory.decodeFile(bitmapPath));
    }

    /** The text of the code in the bitmap (also light-on-dark), or null when none is found. */
    public static String parseCode(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        for (LuminanceSource candidate : new LuminanceSource[]{source, source.invert()}) {
            try {
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(candidate)), hints);
                return result.getText();
            } catch (Exception e) {
                reader.reset();
            }
        }
        return null;
    }
}
