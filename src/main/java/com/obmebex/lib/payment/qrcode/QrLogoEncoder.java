/*
 * Turns a string into a QR code Bitmap with ZXing, either with a logo pasted over its centre or in
 * plain two colours. Both methods build a BitMatrix, copy it pixel by pixel into an int array and
 * load that array into an ARGB_8888 bitmap. Both return null when encoding throws WriterException.
 */
package com.obmebex.lib.payment.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrLogoEncoder {

    public static Bitmap encodeWithLogo(String url, int logoWidth, int logoHeight, Bitmap logoImage) {
        Bitmap bitmap1 = null;
        try {
            // logoImageWidth is half the side of the square logo area, which is a tenth of the
            // code width. For example, logoWidth 500 gives 50, so the logo is scaled to 100 by
            // 100.
            int logoImageWidth = logoWidth / 10;

            // Scale destination logo
            Matrix matrix = new Matrix();
            matrix.setScale(((float) logoImageWidth * 2) / logoImage.getWidth(), ((float) logoImageWidth * 2) / logoImage.getHeight());
            logoImage = Bitmap.createBitmap(logoImage, 0, 0, logoImage.getWidth(),
                    logoImage.getHeight(), matrix, false);

            // Create QR code
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET,"UTF-8"); //设置字符编码
            // Level H keeps the most error correction, so the code can still be read with its
            // centre covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //设置二维码容错性
            BitMatrix bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE,
                    logoWidth, logoHeight, hints);

            // Draw pixels to current bitmap
            int offsetX = logoWidth / 2;
            int offsetY = logoHeight / 2;
            int[] pixels = new int[logoWidth * logoHeight];
            for (int y = 0; y < logoHeight; y++) {
                for (int x = 0; x < logoWidth; x++) {
                    // The bounds are strict. With the example above, x runs from 201 to 299 and
                    // getPixel reads logo columns 1 to 99, so column 0 and row 0 of the logo are
                    // never drawn.
                    if (x > offsetX - logoImageWidth && x < offsetX + logoImageWidth
                            && y > offsetY - logoImageWidth && y < offsetY + logoImageWidth) {
                        pixels[y * logoWidth + x] = logoImage.getPixel(x - offsetX + logoImageWidth, y
                                - offsetY + logoImageWidth);
                    } else {
                        // Outside the logo window, each module is black or white according to the
                        // BitMatrix at the same coordinates.
                        pixels[y * logoWidth + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                    }
                }
            }
            bitmap1 = Bitmap.createBitmap(logoWidth, logoHeight, Bitmap.Config.ARGB_8888);
            bitmap1.setPixels(pixels, 0, logoWidth, 0, 0, logoWidth, logoHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap1;
    }

    public static Bitmap encode(String qrcode, int codeWidth, int codeHeight) {
        // The defaults are UTF-8, level H and margin 2, drawn black on white.
        return encode(qrcode, codeWidth, codeHeight, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    public static Bitmap encode(String qrcode, int codeWidth, int codeHeight, String characterSet,
        String errorCorrectionLevel, String margin, int colorBlack, int colorWhite) {
        if (TextUtils.isEmpty(qrcode)) {
            return null;
        }
        // Negative sizes return null, but zero passes this check and reaches ZXing.
        if (codeWidth < 0 || codeHeight < 0) {
            return null;
        }

        try {
            /* 1.设置二维码相关配置 */
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            if (!TextUtils.isEmpty(characterSet)) {
                hints.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                // Level and margin are passed as strings, not as ErrorCorrectionLevel or Integer
                // values. An empty or null argument leaves that hint unset.
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin);
            }

            /* 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrcode, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hints);

            // Pixels are stored row by row: index y * codeWidth + x matches the stride passed to
            // setPixels.
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * codeWidth + x] = colorBlack;
                    } else {
                        pixels[y * codeWidth + x] = colorWhite;
                    }
                }
            }

            /* 3.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值 */
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }

}
