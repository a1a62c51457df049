// Stand-in for the app's backend (not part of the app): PNG images drawn with java.awt (headless):
// captcha pictures showing their code, and placeholder pictures for attachment names. Digits are
// drawn as seven-segment strokes, so no font needs to be installed.
package standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

final class Images {

    /** Segments a..g of each digit: top, upper right, lower right, bottom, lower left, upper left, middle. */
    private static final String[] SEGMENTS = {
            "abcdef", "bc", "abged", "abgcd", "fgbc", "afgcd", "afgedc", "abc", "abcdefg", "abcdfg" };

    private Images() {
    }

    /** A captcha picture with the digits of code on a noisy background. */
    static byte[] captcha(String code) {
        int w = 24 + code.length() * 22;
        int h = 40;
        Random rnd = new Random();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(236, 242, 248));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 60; i++) {
            g.setColor(new Color(150 + rnd.nextInt(100), 150 + rnd.nextInt(100), 150 + rnd.nextInt(100)));
            g.fillRect(rnd.nextInt(w), rnd.nextInt(h), 2, 2);
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), 60 + rnd.nextInt(140)));
            digit(g, code.charAt(i) - '0', 12 + i * 22 + rnd.nextInt(3), 7 + rnd.nextInt(4), 14, 24);
        }
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 3; i++) {
            g.setColor(new Color(120 + rnd.nextInt(100), 120 + rnd.nextInt(100), 120 + rnd.nextInt(100)));
            g.drawLine(0, rnd.nextInt(h), w, rnd.nextInt(h));
        }
        g.dispose();
        return png(img);
    }

    /** A placeholder picture whose colours follow from the name, so each name looks the same every time. */
    static byte[] picture(String name) {
        int hash = name.hashCode();
        Random rnd = new Random(hash);
        int w = 320;
        int h = 180;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color base = Color.getHSBColor(rnd.nextFloat(), 0.45f, 0.9f);
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 4; i++) {
            g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.35f, 0.98f));
            int d = 30 + rnd.nextInt(90);
            g.fillOval(rnd.nextInt(w - d), rnd.nextInt(h - d), d, d);
        }
        g.setColor(base.darker());
        g.setStroke(new BasicStroke(4f));
        g.drawRect(2, 2, w - 5, h - 5);
        g.dispose();
        return png(img);
    }

    private static void digit(Graphics2D g, int d, int x, int y, int w, int h) {
        if (d < 0 || d > 9) {
            return;
        }
        g.setStroke(new BasicStroke(3.2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int m = y + h / 2;
        for (char s : SEGMENTS[d].toCharArray()) {
            switch (s) {
                case 'a': g.drawLine(x, y, x + w, y); break;
                case 'b': g.drawLine(x + w, y, x + w, m); break;
                case 'c': g.drawLine(x + w, m, x + w, y + h); break;
                case 'd': g.drawLine(x, y + h, x + w, y + h); break;
                case 'e': g.drawLine(x, m, x, y + h); break;
                case 'f': g.drawLine(x, y, x, m); break;
                default: g.drawLine(x, m, x + w, m); break;
            }
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
