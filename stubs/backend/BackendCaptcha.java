// Backend replacement: part of the small local HTTP server that stands in for the app's own
// server, which can't be had. Draws captcha images: random text on a noisy background, as a PNG,
// sent to the app Base64-encoded (the B64 / captcha_b64 / CAPTCHA reply fields).
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

public final class BackendCaptcha {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	/** No 0/O, 1/I/L: the text must be readable. */
	private static final String LETTERS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
	private static final SecureRandom random = new SecureRandom();

	private BackendCaptcha() {
	}

	public static String randomText(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		return sb.toString();
	}

	/** The PNG image of text, Base64 without line breaks. */
	public static String drawBase64(String text) {
		int width = 200, height = 70;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(new Color(235, 238, 242));
			g.fillRect(0, 0, width, height);
			g.setStroke(new BasicStroke(1.5f));
			for (int i = 0; i < 12; i++) {
				g.setColor(new Color(120 + random.nextInt(100), 120 + random.nextInt(100), 120 + random.nextInt(100)));
				g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
			}
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
			int step = (width - 20) / Math.max(1, text.length());
			for (int i = 0; i < text.length(); i++) {
				Graphics2D letter = (Graphics2D) g.create();
				letter.setColor(new Color(random.nextInt(90), random.nextInt(90), 60 + random.nextInt(100)));
				letter.translate(12 + i * step, 48 + random.nextInt(10) - 5);
				letter.rotate((random.nextDouble() - 0.5) * 0.5);
				letter.drawString(String.valueOf(text.charAt(i)), 0, 0);
				letter.dispose();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return Base64.getEncoder().encodeToString(out.toByteArray());
		} catch (Exception e) {
			throw new IllegalStateException("captcha drawing failed", e);
		} finally {
			g.dispose();
		}
	}

	/** A new captcha for a number: remembers its text (one pending per number), returns the B64. */
	public static String issue(String mo) {
		String text = randomText(5);
		BackendStore.captchas.put(BackendStore.digits(mo), text);
		return drawBase64(text);
	}

	/** Whether answer matches the pending captcha of mo (case and blanks ignored). */
	public static boolean check(String mo, String answer) {
		String expected = BackendStore.captchas.get(BackendStore.digits(mo));
		return expected != null && answer != null && expected.equalsIgnoreCase(answer.replace(" ", "").trim());
	}

	/** The pending captcha text of a number, or null (for tests). */
	public static String pendingText(String mo) {
		synchronized (BackendStore.LOCK) {
			return BackendStore.captchas.get(BackendStore.digits(mo));
		}
	}
}
