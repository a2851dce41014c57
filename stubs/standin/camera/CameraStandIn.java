// Stand-in for the Wi-Fi car camera the app remote-controls (a device, so it can't be had in a
// test run). It speaks the camera's protocol on loopback:
//  - command port (default 7878): bare JSON objects with no framing, in both directions; each
//    reply is its own write, flushed, then a pause of ~80 ms before the next write;
//  - data port (default 8787): raw bytes; the camera sends file/thumbnail bytes after a 1285/1025
//    reply and reads pushed update bytes after a 1286 reply. The newest connection is used.
// Its SD card is a local folder (see SdCard): camera path P is <root>+P, e.g.
// <root>/tmp/fuse_d/NORMAL/media001/, <root>/tmp/fuse_d/SHARE/, <root>/tmp/fuse_d/EVENT/ and the
// list folder <root>/tmp/fuse/RECORD/.
//
// Command line: java standin.camera.CameraStandIn <sd-card-folder> [command-port] [data-port]
// In tests: new CameraStandIn(root, 7878, 8787).start() ... stop(). Port 0 picks a free port
// (read it back with getCommandPort()/getDataPort()).
package standin.camera;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Emulates the camera on loopback, with one thread per accept loop, per command connection and per
 * upload. serve cuts each command stream into objects with Json.split and passes each parsed one
 * to handle, which switches on msg_id and answers through that connection's CommandLink;
 * heartbeats get no reply and are not recorded. Downloads (1285, 1025) reply with the size, then
 * write the bytes to the newest data socket, which dataSocket waits up to 3 s for. Uploads (1286)
 * start a thread that reads exactly size bytes and then sends a msg 7 notice. Settings, Wi-Fi,
 * clock and recording state are guarded by the instance monitor.
 */
public class CameraStandIn {

	public static final int DEFAULT_COMMAND_PORT = 7878;
	public static final int DEFAULT_DATA_PORT = 8787;

	/**
	 * Firmware version reported by msg 11: system property camera.fw_ver. The app's firmware
	 * check (SetCamera.java:184-196, Application.java:341) wants its product marker followed by a
	 * dot, and a number after the last dot; give the marker through the property.
	 */
	public static final String DEFAULT_FW_VER = System.getProperty("camera.fw_ver", "FW.100");
	/** E-dog data version reported by msg 11; the app compares it whole with the server's x.y.N. */
	public static final String DEFAULT_EDOG_VER = "1.0.1";
	public static final String DEFAULT_SN = "SN0000000001";
	public static final String DEFAULT_SSID = "standin-camera";
	public static final String DEFAULT_PASSWORD = "1234567890";

	static final int RVAL_OK = 0;
	static final int RVAL_FAIL = -1;
	static final int RVAL_INVALID_SETTING = -14;
	static final int RVAL_NO_FILE = -26;

	static final int MSG_SET_SETTING = 2;
	static final int MSG_GET_ALL_SETTINGS = 3;
	static final int MSG_FORMAT = 4;
	static final int MSG_NOTIFICATION = 7;
	static final int MSG_DEVICE_INFO = 11;
	static final int MSG_START_SESSION = 257;
	static final int MSG_START_RECORD = 513;
	static final int MSG_STOP_RECORD = 514;
	static final int MSG_TAKE_PHOTO = 769;
	static final int MSG_GET_THUMB = 1025;
	static final int MSG_DELETE_FILE = 1281;
	static final int MSG_GET_FILE = 1285;
	static final int MSG_PUT_FILE = 1286;
	static final int MSG_SET_WIFI = 134217738;
	static final int MSG_SET_WIFI_SSID = 134217739;
	static final int MSG_SET_WIFI_PASSWORD = 134217740;
	static final int MSG_LIST_NORMAL = 134217743;
	static final int MSG_LIST_EVENT = 134217744;
	static final int MSG_LIST_PHOTO = 134217745;
	static final int MSG_LIST_SHARE = 134217746;
	static final int MSG_HEARTBEAT = 134217753;
	static final int MSG_RESTORE_DEFAULTS = 134217755;

	static final long WRITE_GAP_MS = 80;
	static final long DATA_WAIT_MS = 3000;

	/** The ten settings, in the order msg 3 reports them, with the values each allows (first = default). */
	static final Map<String, List<String>> SETTINGS = new LinkedHashMap<String, List<String>>();
	static {
		SETTINGS.put("apk_edog", Arrays.asList("on", "off"));
		SETTINGS.put("apk_adas", Arrays.asList("off", "on"));
		SETTINGS.put("apk_mic", Arrays.asList("on", "off"));
		SETTINGS.put("apk_motion_detect", Arrays.asList("off", "on"));
		SETTINGS.put("apk_poweron_beep", Arrays.asList("on", "off"));
		SETTINGS.put("apk_sys_sound", Arrays.asList("mid", "off", "low", "high"));
		SETTINGS.put("apk_parking_mode", Arrays.asList("off", "low", "mid", "high"));
		SETTINGS.put("apk_gsensor", Arrays.asList("mid", "low", "high"));
		SETTINGS.put("apk_movie_length", Arrays.asList("1min", "2min", "3min"));
		SETTINGS.put("apk_video_res", Arrays.asList("1080P30", "1296P30"));
	}

	private final SdCard sd;
	private final int commandPortWanted;
	private final int dataPortWanted;

	private ServerSocket commandServer;
	private ServerSocket dataServer;
	private volatile boolean running;
	private volatile boolean log;
	private final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());

	private volatile CommandLink commandLink;
	private final Object dataLock = new Object();
	private Socket dataSocket;

	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private String cameraClock = "";
	private String wifiSsid = DEFAULT_SSID;
	private String wifiPassword = DEFAULT_PASSWORD;
	private String fwVer = DEFAULT_FW_VER;
	private String edogVer = DEFAULT_EDOG_VER;
	private boolean recording;
	private int nextToken = 1;
	private final List<Integer> received = new ArrayList<Integer>();

	public CameraStandIn(Path sdCardRoot, int commandPort, int dataPort) {
		this.sd = new SdCard(sdCardRoot);
		this.commandPortWanted = commandPort;
		this.dataPortWanted = dataPort;
		restoreDefaults();
	}

	public CameraStandIn(Path sdCardRoot) {
		this(sdCardRoot, DEFAULT_COMMAND_PORT, DEFAULT_DATA_PORT);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java standin.camera.CameraStandIn <sd-card-folder> [command-port(7878)] [data-port(8787)]");
			System.exit(2);
		}
		int cmd = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_COMMAND_PORT;
		int data = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_DATA_PORT;
		final CameraStandIn camera = new CameraStandIn(Paths.get(args[0]), cmd, data);
		camera.setLog(true);
		camera.start();
		Runtime.getRuntime().addShutdownHook(new Thread(camera::stop));
		System.out.println("camera stand-in: sd card " + camera.sd.getRoot() + ", command 127.0.0.1:"
				+ camera.getCommandPort() + ", data 127.0.0.1:" + camera.getDataPort());
		Thread.currentThread().join();
	}

	/** Binds both ports on 127.0.0.1 and starts accepting. */
	public synchronized void start() throws IOException {
		if (running) {
			return;
		}
		sd.prepare();
		InetAddress lo = InetAddress.getLoopbackAddress();
		commandServer = new ServerSocket();
		commandServer.setReuseAddress(true);
		commandServer.bind(new InetSocketAddress(lo, commandPortWanted));
		dataServer = new ServerSocket();
		dataServer.setReuseAddress(true);
		try {
			dataServer.bind(new InetSocketAddress(lo, dataPortWanted));
		} catch (IOException e) {
			commandServer.close();
			throw e;
		}
		running = true;
		spawn("camera-accept-command", this::acceptCommands);
		spawn("camera-accept-data", this::acceptData);
	}

	/** Closes the ports and every connection, and waits for the threads to end. */
	public void stop() {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
		}
		closeQuietly(commandServer);
		closeQuietly(dataServer);
		CommandLink link = commandLink;
		if (link != null) {
			link.close();
		}
		synchronized (dataLock) {
			closeQuietly(dataSocket);
			dataSocket = null;
			dataLock.notifyAll();
		}
		List<Thread> all;
		synchronized (threads) {
			all = new ArrayList<Thread>(threads);
		}
		for (Thread t : all) {
			if (t != Thread.currentThread()) {
				try {
					t.join(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	public int getCommandPort() {
		return commandServer.getLocalPort();
	}

	public int getDataPort() {
		return dataServer.getLocalPort();
	}

	public Path getSdCardRoot() {
		return sd.getRoot();
	}

	public void setLog(boolean log) {
		this.log = log;
	}

	public synchronized String getSetting(String key) {
		return settings.get(key);
	}

	public synchronized String getCameraClock() {
		return cameraClock;
	}

	public synchronized String getWifiSsid() {
		return wifiSsid;
	}

	public synchronized String getWifiPassword() {
		return wifiPassword;
	}

	public synchronized boolean isRecording() {
		return recording;
	}

	/** The msg_id of every command received so far but the heartbeats, in order. */
	public synchronized List<Integer> getReceived() {
		return new ArrayList<Integer>(received);
	}

	public synchronized void setFwVer(String fwVer) {
		this.fwVer = fwVer;
	}

	public synchronized void setEdogVer(String edogVer) {
		this.edogVer = edogVer;
	}

	private synchronized void restoreDefaults() {
		settings.clear();
		for (Map.Entry<String, List<String>> e : SETTINGS.entrySet()) {
			settings.put(e.getKey(), e.getValue().get(0));
		}
	}

	/************************ connections ********************/

	private void spawn(String name, Runnable r) {
		Thread t = new Thread(() -> {
			try {
				r.run();
			} finally {
				threads.remove(Thread.currentThread());
			}
		}, name);
		t.setDaemon(true);
		threads.add(t);
		t.start();
	}

	private void acceptCommands() {
		while (running) {
			Socket s;
			try {
				s = commandServer.accept();
				s.setTcpNoDelay(true);
			} catch (IOException e) {
				break;
			}
			CommandLink link;
			try {
				link = new CommandLink(s);
			} catch (IOException e) {
				closeQuietly(s);
				continue;
			}
			// One app at a time: a new command connection replaces the old one.
			CommandLink old = commandLink;
			commandLink = link;
			if (old != null) {
				old.close();
			}
			log("command connection from " + s.getRemoteSocketAddress());
			spawn("camera-command", () -> serve(link));
		}
	}

	private void acceptData() {
		while (running) {
			Socket s;
			try {
				s = dataServer.accept();
				s.setTcpNoDelay(true);
			} catch (IOException e) {
				break;
			}
			synchronized (dataLock) {
				closeQuietly(dataSocket);
				dataSocket = s;
				dataLock.notifyAll();
			}
			log("data connection from " + s.getRemoteSocketAddress());
		}
	}

	/** The newest open data connection, waiting a little for one; null if none comes. */
	private Socket dataSocket() {
		long end = System.currentTimeMillis() + DATA_WAIT_MS;
		synchronized (dataLock) {
			while (running && (dataSocket == null || dataSocket.isClosed())) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				try {
					dataLock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return dataSocket;
		}
	}

	private void serve(CommandLink link) {
		try {
			Reader r = new InputStreamReader(link.socket.getInputStream(), StandardCharsets.UTF_8);
			StringBuilder buf = new StringBuilder();
			char[] cb = new char[4096];
			int n;
			while ((n = r.read(cb)) != -1) {
				buf.append(cb, 0, n);
				for (String text : Json.split(buf)) {
					Map<String, Object> req;
					try {
						req = Json.parseObject(text);
					} catch (RuntimeException e) {
						log("bad command: " + text);
						continue;
					}
					try {
						handle(link, req);
					} catch (RuntimeException e) {
						log("command failed: " + text + ": " + e);
					}
				}
			}
		} catch (IOException e) {
			// closed by the app or replaced by a newer connection
		} finally {
			link.close();
			log("command connection closed");
		}
	}

	/** One command connection; writes are serialised and spaced. */
	final class CommandLink {
		final Socket socket;
		private final OutputStream out;
		private volatile boolean closed;

		CommandLink(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(Map<String, Object> msg) throws IOException {
			String text = Json.write(msg);
			log("-> " + text);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.flush();
			try {
				Thread.sleep(WRITE_GAP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		boolean isClosed() {
			return closed;
		}

		void close() {
			closed = true;
			closeQuietly(socket);
		}
	}

	/************************ commands ********************/

	private static Map<String, Object> reply(int rval, int msgId) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("rval", rval);
		m.put("msg_id", msgId);
		return m;
	}

	private void handle(CommandLink link, Map<String, Object> req) throws IOException {
		Object idValue = req.get("msg_id");
		if (!(idValue instanceof Number)) {
			log("command without msg_id: " + req);
			return;
		}
		int id = ((Number) idValue).intValue();
		if (id != MSG_HEARTBEAT) {
			log("<- " + Json.write(req));
			synchronized (this) {
				received.add(id);
			}
		}
		String param = req.get("param") == null ? null : String.valueOf(req.get("param"));
		Map<String, Object> r;
		switch (id) {
		case MSG_HEARTBEAT:
			return;
		case MSG_START_SESSION:
			r = reply(RVAL_OK, id);
			synchronized (this) {
				r.put("param", nextToken++);
			}
			break;
		case MSG_DEVICE_INFO:
			r = reply(RVAL_OK, id);
			synchronized (this) {
				r.put("fw_ver", fwVer);
				r.put("sn", DEFAULT_SN);
				r.put("edog_ver", edogVer);
			}
			break;
		case MSG_GET_ALL_SETTINGS: {
			r = reply(RVAL_OK, id);
			List<Object> all = new ArrayList<Object>();
			synchronized (this) {
				for (Map.Entry<String, String> e : settings.entrySet()) {
					Map<String, Object> one = new LinkedHashMap<String, Object>();
					one.put(e.getKey(), e.getValue());
					all.add(one);
				}
			}
			r.put("param", all);
			break;
		}
		case MSG_SET_SETTING:
			r = reply(setSetting(String.valueOf(req.get("type")), param), id);
			break;
		case MSG_FORMAT:
			try {
				sd.format();
				r = reply(RVAL_OK, id);
			} catch (IOException e) {
				log("format failed: " + e);
				r = reply(RVAL_FAIL, id);
			}
			break;
		case MSG_RESTORE_DEFAULTS:
			restoreDefaults();
			r = reply(RVAL_OK, id);
			break;
		case MSG_SET_WIFI:
			if (param != null && param.startsWith("ssid:") && param.lastIndexOf("pw:") >= 5) {
				synchronized (this) {
					wifiSsid = param.substring(5, param.lastIndexOf("pw:"));
					wifiPassword = param.substring(param.lastIndexOf("pw:") + 3);
				}
				r = reply(RVAL_OK, id);
			} else {
				r = reply(RVAL_FAIL, id);
			}
			break;
		case MSG_SET_WIFI_SSID:
			if (param != null && param.startsWith("ssid:")) {
				synchronized (this) {
					wifiSsid = param.substring(5);
				}
				r = reply(RVAL_OK, id);
			} else {
				r = reply(RVAL_FAIL, id);
			}
			break;
		case MSG_SET_WIFI_PASSWORD:
			if (param != null && param.startsWith("pw:")) {
				synchronized (this) {
					wifiPassword = param.substring(3);
				}
				r = reply(RVAL_OK, id);
			} else {
				r = reply(RVAL_FAIL, id);
			}
			break;
		case MSG_START_RECORD:
		case MSG_STOP_RECORD:
			synchronized (this) {
				recording = id == MSG_START_RECORD;
			}
			r = reply(RVAL_OK, id);
			break;
		case MSG_TAKE_PHOTO:
			try {
				String path = sd.takePhoto();
				r = reply(RVAL_OK, id);
				r.put("param", path);
			} catch (IOException e) {
				log("take photo failed: " + e);
				r = reply(RVAL_FAIL, id);
			}
			break;
		case MSG_LIST_PHOTO:
			r = writeList(id, "photo");
			break;
		case MSG_LIST_SHARE:
			r = writeList(id, "share");
			break;
		case MSG_LIST_EVENT:
			r = writeList(id, "event");
			break;
		case MSG_LIST_NORMAL:
			r = writeList(id, "normal");
			break;
		case MSG_DELETE_FILE: {
			Path f = param == null ? null : sd.find(param);
			if (f == null) {
				r = reply(RVAL_NO_FILE, id);
			} else {
				try {
					Files.delete(f);
					r = reply(RVAL_OK, id);
				} catch (IOException e) {
					log("delete failed: " + e);
					r = reply(RVAL_FAIL, id);
				}
			}
			break;
		}
		case MSG_GET_FILE:
		case MSG_GET_THUMB:
			sendFile(link, id, param);
			return;
		case MSG_PUT_FILE:
			putFile(link, param, req.get("size"));
			return;
		default:
			// Every queued command needs one reply with its msg_id, or the app's queue stalls.
			r = reply(RVAL_OK, id);
			break;
		}
		link.send(r);
	}

	private synchronized int setSetting(String key, String value) {
		if (value == null) {
			return RVAL_INVALID_SETTING;
		}
		if (key.equals("camera_clock")) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setLenient(false);
			try {
				f.parse(value);
			} catch (ParseException e) {
				return RVAL_INVALID_SETTING;
			}
			cameraClock = value;
			return RVAL_OK;
		}
		List<String> allowed = SETTINGS.get(key);
		if (allowed == null || !allowed.contains(value)) {
			return RVAL_INVALID_SETTING;
		}
		settings.put(key, value);
		return RVAL_OK;
	}

	private Map<String, Object> writeList(int id, String list) {
		try {
			sd.writeList(list);
			return reply(RVAL_OK, id);
		} catch (IOException e) {
			log("list " + list + " failed: " + e);
			return reply(RVAL_FAIL, id);
		}
	}

	/** 1285 (the file) and 1025 (its thumbnail): reply with the size, then exactly that many bytes on the data port. */
	private void sendFile(CommandLink link, int id, String cameraPath) throws IOException {
		Path f = cameraPath == null ? null : sd.find(cameraPath);
		if (f == null) {
			link.send(reply(RVAL_NO_FILE, id));
			return;
		}
		Socket data = dataSocket();
		if (data == null) {
			log("no data connection for " + cameraPath);
			link.send(reply(RVAL_FAIL, id));
			return;
		}
		byte[] thumb = null;
		long size;
		try {
			thumb = id == MSG_GET_THUMB ? sd.thumbnail(f) : null;
			size = thumb != null ? thumb.length : Files.size(f);
		} catch (IOException e) {
			log("cannot read " + cameraPath + ": " + e);
			link.send(reply(RVAL_FAIL, id));
			return;
		}
		Map<String, Object> r = reply(RVAL_OK, id);
		r.put("size", size);
		link.send(r);
		try {
			OutputStream out = data.getOutputStream();
			if (thumb != null) {
				out.write(thumb);
			} else {
				Files.copy(f, out);
			}
			out.flush();
			log("sent " + size + " bytes of " + cameraPath);
		} catch (IOException e) {
			log("data write failed: " + e);
		}
	}

	/**
	 * 1286: reply rval 0, read exactly size bytes from the data port into <root>+path, then notify
	 * {"msg_id":7,"type":"put_file_complete","param":<bytes>} on the same command connection.
	 */
	private void putFile(CommandLink link, String cameraPath, Object sizeValue) throws IOException {
		Path target = cameraPath == null ? null : sd.target(cameraPath);
		Socket data = dataSocket();
		if (target == null || !(sizeValue instanceof Number) || ((Number) sizeValue).longValue() < 0 || data == null) {
			link.send(reply(RVAL_FAIL, MSG_PUT_FILE));
			return;
		}
		long size = ((Number) sizeValue).longValue();
		spawn("camera-put", () -> receive(link, data, target, size));
		link.send(reply(RVAL_OK, MSG_PUT_FILE));
	}

	private void receive(CommandLink link, Socket data, Path target, long size) {
		Path tmp = null;
		try {
			Files.createDirectories(target.getParent());
			tmp = Files.createTempFile(target.getParent(), ".put", ".part");
			InputStream in = data.getInputStream();
			byte[] buf = new byte[64 * 1024];
			long left = size;
			try (OutputStream out = Files.newOutputStream(tmp)) {
				while (left > 0) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, left));
					if (n < 0) {
						throw new IOException("data connection closed after " + (size - left) + " of " + size + " bytes");
					}
					out.write(buf, 0, n);
					left -= n;
				}
			}
			Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
			tmp = null;
			log("received " + size + " bytes into " + target);
			if (!link.isClosed()) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("msg_id", MSG_NOTIFICATION);
				m.put("type", "put_file_complete");
				m.put("param", size);
				link.send(m);
			}
		} catch (IOException e) {
			log("put failed: " + e);
		} finally {
			if (tmp != null) {
				try {
					Files.deleteIfExists(tmp);
				} catch (IOException e) {
					// left behind
				}
			}
		}
	}

	/************************ helpers ********************/

	private void log(String msg) {
		if (log) {
			System.out.println("[camera] " + msg);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
