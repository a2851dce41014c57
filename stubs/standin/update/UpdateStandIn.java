// Stand-in for the firmware / e-dog update server (an outside web service that can't be had),
// served on loopback with com.sun.net.httpserver. It answers the two GETs of
// function/AiproInternet.java:
//  - .../updating/getUpdateInfos.koala ->
//      {"success":true,"data":[{"product":"<target>","version":"<x.y.N>"}, ...]}
//  - .../updating/download/<target>/<version>.koala -> 200 with the raw bytes of that update,
//    404 when the folder has no such file.
// Update files: the folder holds one file per update, named <product>_<version>.bin, where the
// version is dot-separated numbers (x.y.N) and the product is everything before the last '_'
// (the firmware product marker, or "dog" for the e-dog data), e.g. dog_1.0.2.bin. Other files are
// ignored. The list is sorted by product, and per product the newest version comes first (the app
// takes the first entry whose product matches).
//
// Command line: java standin.update.UpdateStandIn <update-folder> [port(8082)]
// In tests: new UpdateStandIn(folder, port).start() ... stop(); port 0 picks a free port (getPort()).
package standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateStandIn {

	public static final int DEFAULT_PORT = 8082;

	private static final String LIST_SUFFIX = "/updating/getUpdateInfos.koala";
	private static final String DOWNLOAD_PART = "/updating/download/";
	private static final String DOWNLOAD_SUFFIX = ".koala";
	private static final Pattern FILE_NAME = Pattern.compile("(.+)_([0-9]+(?:\\.[0-9]+)*)\\.bin");

	private final Path folder;
	private final int portWanted;
	private HttpServer server;

	public UpdateStandIn(Path folder, int port) {
		this.folder = folder.toAbsolutePath().normalize();
		this.portWanted = port;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java standin.update.UpdateStandIn <update-folder> [port(8082)]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		UpdateStandIn s = new UpdateStandIn(Paths.get(args[0]), port);
		s.start();
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		System.out.println("update stand-in: folder " + s.folder + ", http://127.0.0.1:" + s.getPort() + "/");
		Thread.currentThread().join();
	}

	public synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), portWanted), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized int getPort() {
		return server.getAddress().getPort();
	}

	/** One update file of the folder. */
	static final class Update {
		final String product;
		final String version;
		final Path file;

		Update(String product, String version, Path file) {
			this.product = product;
			this.version = version;
			this.file = file;
		}
	}

	/** The folder's updates: by product, newest version first. */
	List<Update> updates() throws IOException {
		List<Update> out = new ArrayList<Update>();
		if (!Files.isDirectory(folder)) {
			return out;
		}
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(folder)) {
			for (Path p : ds) {
				Matcher m = FILE_NAME.matcher(p.getFileName().toString());
				if (Files.isRegularFile(p) && m.matches()) {
					out.add(new Update(m.group(1), m.group(2), p));
				}
			}
		}
		out.sort((a, b) -> {
			int c = a.product.compareTo(b.product);
			return c != 0 ? c : compareVersions(b.version, a.version);
		});
		return out;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long u = i < x.length ? Long.parseLong(x[i]) : 0;
			long v = i < y.length ? Long.parseLong(y[i]) : 0;
			if (u != v) {
				return Long.compare(u, v);
			}
		}
		return 0;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (!ex.getRequestMethod().equals("GET")) {
				send(ex, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.endsWith(LIST_SUFFIX)) {
				StringBuilder sb = new StringBuilder("{\"success\":true,\"data\":[");
				List<Update> all = updates();
				for (int i = 0; i < all.size(); i++) {
					if (i > 0) {
						sb.append(',');
					}
					sb.append("{\"product\":").append(quote(all.get(i).product))
							.append(",\"version\":").append(quote(all.get(i).version)).append('}');
				}
				sb.append("]}");
				send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			int at = path.indexOf(DOWNLOAD_PART);
			if (at >= 0 && path.endsWith(DOWNLOAD_SUFFIX)) {
				String rest = path.substring(at + DOWNLOAD_PART.length(), path.length() - DOWNLOAD_SUFFIX.length());
				int slash = rest.lastIndexOf('/');
				if (slash > 0) {
					String product = rest.substring(0, slash);
					String version = rest.substring(slash + 1);
					for (Update u : updates()) {
						if (u.product.equals(product) && u.version.equals(version)) {
							send(ex, 200, "application/octet-stream", Files.readAllBytes(u.file));
							return;
						}
					}
				}
			}
			send(ex, 404, "text/plain", ("no such update: " + path).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
