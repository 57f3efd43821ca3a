// Account-server stand-in: draws a picture-captcha answer as a base64 PNG (headless JDK imaging;
// the server runs in the JVM, not on a device).
package stub.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

final class CaptchaImage {
    private CaptchaImage() {
    }

    static String pngBase64(String answer) {
        if (answer == null) {
            return null;
        }
        try {
            BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            Random random = new Random();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 44);
            for (int i = 0; i < 8; i++) {
                g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
                g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
            }
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            for (int i = 0; i < answer.length(); i++) {
                g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
                g.drawString(String.valueOf(answer.charAt(i)), 10 + i * 26, 32 + random.nextInt(6) - 3);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception | Error e) {
            return null;
        }
    }
}
