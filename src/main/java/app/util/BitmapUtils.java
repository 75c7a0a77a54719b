/*
 * Downloads an image from a URL into memory and decodes it with BitmapFactory, and resizes a
 * bitmap with Bitmap.createScaledBitmap, optionally recycling the source. Neither public method
 * throws. The download returns null after an IOException. Scaling returns null when the source is
 * null or has a zero width or height, which is the only use of the private emptiness check.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 位图工具类
 * 提供下载、缩放位图等操作
 */
public class BitmapUtils {

    /**
     * 检查位图是否为空或无效
     * @param bmp 位图
     * @return 是否为空
     */
    private static boolean isBitmapEmpty(Bitmap bmp) {
        // The null test comes first, so getWidth and getHeight are never called on null.
        return (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0);
    }


    /**
     * 从URL下载图片为Bitmap
     * @param urlString 图片URL地址
     * @return 下载的Bitmap对象，失败返回null
     */
    public static Bitmap downloadBitmap(final String urlString) {
        // The streams are declared outside the try so that the finally block can still close the
        // input stream when opening or reading fails partway.
        InputStream inputStream = null;
        ByteArrayOutputStream dataStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        final int IO_BUFFER_SIZE = 1024;
        try {
            // 初始化缓冲输入流
            inputStream = new BufferedInputStream(new URL(urlString).openStream(), IO_BUFFER_SIZE);
            // 初始化字节流数组
            dataStream = new ByteArrayOutputStream();
            // 将字节流数组包装到缓冲输出流中
            bufferedOutputStream = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            // Bytes are copied in 1024-byte chunks. Read returns -1 only at end of stream, and a
            // short read such as 300 bytes writes exactly those 300.
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int length;
            // 读取输入流，同时将流写入输出流
            while ((length = inputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, length);
            }
            // 冲刷输出流
            bufferedOutputStream.flush();
            // This must come after flush, because until then up to 1024 bytes can still sit in the
            // buffered wrapper instead of the byte array.
            byte[] data = dataStream.toByteArray();
            // 将数据解析为Bitmap图片
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray gives null for bytes it cannot decode, so callers get null both for
            // undecodable data and for network errors.
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException was caught above.
        return null;
    }

    /**
     * 缩放Bitmap到指定尺寸
     * @param originBmp 原始Bitmap
     * @param newWidth 目标宽度
     * @param newHeight 目标高度
     * @param recycle 是否回收原图
     * @return 缩放后的Bitmap，失败返回null
     */
    public static Bitmap scaleBitmap(Bitmap originBmp, int newWidth, int newHeight, boolean recycle) {
        if (isBitmapEmpty(originBmp)) {
            return null;
        }
        // 创建指定尺寸的目标位图
        Bitmap newBmp = Bitmap.createScaledBitmap(originBmp, newWidth, newHeight, true);
        // 回收传入的原位图资源
        if (recycle && !originBmp.isRecycled() && newBmp != originBmp) {
            // Recycling needs three conditions: the caller asked for it, the source is still live,
            // and createScaledBitmap returned a different object. That call can hand back the
            // source itself, and recycling it would free the result.
            originBmp.recycle();
        }
        return newBmp;
    }

}
