// Part of the stand-in for the Wi-Fi car camera (see CameraStandIn): its SD card, kept in a local
// folder. Camera path P is the file <root>+P, e.g. /tmp/fuse_d/NORMAL/media001/IMG_0001.JPG is
// <root>/tmp/fuse_d/NORMAL/media001/IMG_0001.JPG; a "D:" prefix stands for /tmp/fuse_d/. Names are
// matched case-insensitively (the app lower-cases some of them).
package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

final class SdCard {

	static {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
	}

	static final String MEDIA = "/tmp/fuse_d/";
	static final String NORMAL = "/tmp/fuse_d/NORMAL/media001";
	static final String SHARE = "/tmp/fuse_d/SHARE";
	static final String EVENT = "/tmp/fuse_d/EVENT";
	static final String RECORD = "/tmp/fuse/RECORD";

	private static final Pattern PHOTO_NAME = Pattern.compile("IMG_(\\d+)\\.JPG", Pattern.CASE_INSENSITIVE);
	private static final int THUMB_WIDTH = 160;

	private final Path root;

	SdCard(Path root) {
		this.root = root.toAbsolutePath().normalize();
	}

	Path getRoot() {
		return root;
	}

	/** Makes the media and list folders if they are missing. */
	void prepare() throws IOException {
		for (String dir : new String[] { NORMAL, SHARE, EVENT, RECORD }) {
			Files.createDirectories(target(dir));
		}
	}

	/** The existing local file for a camera path, or null when there is none. */
	Path find(String cameraPath) {
		Path p = walk(cameraPath, true);
		return p != null && Files.isRegularFile(p) ? p : null;
	}

	/** The local path to write a camera path to: existing folders and names are reused whatever their case. */
	Path target(String cameraPath) {
		return walk(cameraPath, false);
	}

	private Path walk(String cameraPath, boolean mustExist) {
		String p = cameraPath.startsWith("D:") ? MEDIA + cameraPath.substring(2) : cameraPath;
		Path cur = root;
		for (String seg : p.replace('\\', '/').split("/")) {
			if (seg.isEmpty() || seg.equals(".")) {
				continue;
			}
			if (seg.equals("..")) {
				return null;
			}
			Path next = cur.resolve(seg);
			if (!Files.exists(next)) {
				Path m = matchIgnoreCase(cur, seg);
				if (m != null) {
					next = m;
				} else if (mustExist) {
					return null;
				}
			}
			cur = next;
		}
		return cur;
	}

	private static Path matchIgnoreCase(Path dir, String name) {
		if (!Files.isDirectory(dir)) {
			return null;
		}
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
			for (Path e : ds) {
				if (e.getFileName().toString().equalsIgnoreCase(name)) {
					return e;
				}
			}
		} catch (IOException e) {
			return null;
		}
		return null;
	}

	/**
	 * Writes /tmp/fuse/RECORD/<list>.txt with the bare names of the list's folder, one a line:
	 * photo = .jpg in NORMAL/media001, normal = videos (.mp4/.mov) in NORMAL/media001, share = SHARE,
	 * event = EVENT.
	 */
	void writeList(String list) throws IOException {
		List<String> names;
		if (list.equals("photo")) {
			names = names(NORMAL, ".jpg");
		} else if (list.equals("normal")) {
			names = names(NORMAL, ".mp4", ".mov");
		} else if (list.equals("share")) {
			names = names(SHARE);
		} else {
			names = names(EVENT);
		}
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(n).append('\n');
		}
		Path file = target(RECORD + "/" + list + ".txt");
		Files.createDirectories(file.getParent());
		Files.write(file, sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	private List<String> names(String cameraDir, String... endings) {
		List<String> out = new ArrayList<String>();
		Path dir = walk(cameraDir, true);
		if (dir == null || !Files.isDirectory(dir)) {
			return out;
		}
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
			for (Path e : ds) {
				String n = e.getFileName().toString();
				if (!Files.isRegularFile(e) || n.startsWith(".")) {
					continue;
				}
				boolean take = endings.length == 0;
				for (String end : endings) {
					take |= n.toLowerCase(Locale.ROOT).endsWith(end);
				}
				if (take) {
					out.add(n);
				}
			}
		} catch (IOException e) {
			return out;
		}
		Collections.sort(out);
		return out;
	}

	/** Empties the media folders (NORMAL/media001, SHARE, EVENT), keeping the folders. */
	void format() throws IOException {
		for (String d : new String[] { NORMAL, SHARE, EVENT }) {
			Path dir = walk(d, true);
			if (dir == null) {
				continue;
			}
			List<Path> all;
			try (Stream<Path> st = Files.walk(dir)) {
				all = new ArrayList<Path>();
				st.forEach(all::add);
			}
			all.sort(Comparator.reverseOrder());
			for (Path p : all) {
				if (!p.equals(dir)) {
					Files.delete(p);
				}
			}
		}
		prepare();
	}

	/** Takes a picture: a new IMG_NNNN.JPG in NORMAL/media001; returns its camera path. */
	synchronized String takePhoto() throws IOException {
		Path dir = target(NORMAL);
		Files.createDirectories(dir);
		int n = 0;
		for (String name : names(NORMAL, ".jpg")) {
			Matcher m = PHOTO_NAME.matcher(name);
			if (m.matches()) {
				n = Math.max(n, Integer.parseInt(m.group(1)));
			}
		}
		n++;
		String name = String.format(Locale.ROOT, "IMG_%04d.JPG", n);
		BufferedImage img = picture(640, 360, n);
		if (!ImageIO.write(img, "jpg", dir.resolve(name).toFile())) {
			throw new IOException("no JPEG writer");
		}
		return NORMAL + "/" + name;
	}

	/** A solid colour picked by the counter, with the counter drawn as 16 bars (binary, high bit left). */
	private static BufferedImage picture(int w, int h, int counter) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((counter * 0.618034f) % 1f, 0.6f, 0.85f));
		g.fillRect(0, 0, w, h);
		int bar = w / 20;
		for (int b = 0; b < 16; b++) {
			g.setColor((counter >> (15 - b) & 1) != 0 ? Color.WHITE : Color.DARK_GRAY);
			g.fillRect(bar * 2 + b * bar, h - bar * 3, bar - 2, bar * 2);
		}
		g.dispose();
		return img;
	}

	/**
	 * A JPEG thumbnail of a file: a picture scaled to 160 px wide; anything that is no picture
	 * (a video) gets a plain frame coloured after its name.
	 */
	byte[] thumbnail(Path file) throws IOException {
		BufferedImage src = null;
		try {
			src = ImageIO.read(file.toFile());
		} catch (IOException e) {
			src = null;
		}
		BufferedImage out;
		if (src != null) {
			int h = Math.max(1, src.getHeight() * THUMB_WIDTH / Math.max(1, src.getWidth()));
			out = new BufferedImage(THUMB_WIDTH, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, THUMB_WIDTH, h, null);
			g.dispose();
		} else {
			out = picture(THUMB_WIDTH, 90, file.getFileName().toString().hashCode() & 0xffff);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (!ImageIO.write(out, "jpg", bos)) {
			throw new IOException("no JPEG writer");
		}
		return bos.toByteArray();
	}
}
