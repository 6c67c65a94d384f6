/*
 * Shrinks an image to at most 500 KiB by scaling it by 0.8 again and again and re-encoding it as
 * JPEG, then returns the final bytes as Base64.
 */
package com.brivitra.merchantsign.mvc.service.impl.util.fshows;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片压缩
 */
public class PicUtils {

    private static final Logger log = LoggerFactory.getLogger(PicUtils.class);

    /**
     * 压缩后图片的最大字节数
     */
    private static final int MAX_SIZE = 500 * 1024;

    /**
     * 图片大于MAX_SIZE时按0.8逐次缩小并转为jpg，直到不大于MAX_SIZE
     * @param imageBytes 图片
     * @return base64编码的图片
     */
    public static String compressPicForScale(byte[] imageBytes) {
        byte[] bytes = imageBytes;
        try {
            // Images already within MAX_SIZE are never decoded and pass through byte for byte;
            // ImageIO.read returns null for unknown formats, which also skips the loop.
            BufferedImage image = bytes.length > MAX_SIZE ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
            // The width and height checks end the loop once a side has shrunk to 1 pixel.
            while (image != null && bytes.length > MAX_SIZE && image.getWidth() > 1 && image.getHeight() > 1) {
                // Each pass keeps 80 percent of each side, about 64 percent of the pixels, so
                // 2000x1500 becomes 1600x1200.
                int width = (int) (image.getWidth() * 0.8);
                int height = (int) (image.getHeight() * 0.8);
                // The target is RGB without alpha because JPEG stores none, so transparent areas
                // come out black.
                BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = scaled.createGraphics();
                graphics.drawImage(image, 0, 0, width, height, null);
                graphics.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(scaled, "jpg", out);
                bytes = out.toByteArray();
                // The scaled image feeds the next pass, so JPEG quality loss builds up with every
                // round.
                image = scaled;
            }
        } catch (IOException e) {
            // On a read or write error the last bytes reached are returned, which are the original
            // bytes when the first step failed.
            log.error("图片压缩失败，使用原图", e);
        }
        log.info("图片压缩前{}字节，压缩后{}字节", imageBytes.length, bytes.length);
        return Base64.getEncoder().encodeToString(bytes);
    }
}
