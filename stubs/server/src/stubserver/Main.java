/*
 * Stand-in for the mpay server. A small JDK-only HTTP server for the app and
 * its tests: the business calls computed from in-memory state loaded from a seed file, the version call
 * and APK download. Not the real server; plain HTTP, state lost on exit.
 *
 *   java -cp <classes> stubserver.Main [--host 127.0.0.1] [--port 8080] [--seed stubs/server/seed.properties]
 *        [--apk-dir <seed dir>/apk]
 *
 * Paths below /mpay/: the six business paths, appupdate/appVersionAction.action (POST), download/<file>.apk (GET) and
 * __reset (POST, reloads the seed). An APK's versionCode comes from a sidecar file <name>.apk.version or <name>.version
 * holding the number, or from a name ending in -<versionCode>.apk.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class Main {
	private static final String BASE = "/mpay/";
	/** Business path (below BASE) -> the methodNames served there. */
	private static final Map<String, Set<String>> PATHS = Map.of(
			"login/loginAction.action", Set.of("login"),
			"accountmgr/accountMgrAction.action",
			Set.of("updateLoginPassword", "updatePayPassword", "searchBalance", "accountCharge", "bankSearchBalance"),
			"scoc/scocAction.action", Set.of("mobileCharge"),
			"bts/btsAction.action",
			Set.of("searchTradeRecord", "searchAirTicket", "orderAirTicket", "buyAirTicket", "cancelAirTicket"),
			"financialsvc/financialSvcAction.action", Set.of("ysCredit"),
			"syssetting/sysSettingAction.action", Set.of("userOpinion"));
	private static final Pattern APK_NAME = Pattern.compile("[A-Za-z0-9._-]+\\.apk");

	private final Path seed, apkDir;
	private final String address;
	private volatile Api api;

	private Main(Path seed, Path apkDir, String address) throws IOException {
		this.seed = seed;
		this.apkDir = apkDir;
		this.address = address;
		this.api = new Api(Store.load(seed));
	}

	public static void main(String[] args) throws IOException {
		String host = "127.0.0.1", port = "8080", seed = "stubs/server/seed.properties", apk = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--host": host = args[i + 1]; break;
			case "--port": port = args[i + 1]; break;
			case "--seed": seed = args[i + 1]; break;
			case "--apk-dir": apk = args[i + 1]; break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		Path seedPath = Path.of(seed).toAbsolutePath();
		HttpServer server = HttpServer.create(new InetSocketAddress(host, Integer.parseInt(port)), 50);
		String address = host + ":" + server.getAddress().getPort();
		Main m = new Main(seedPath, apk != null ? Path.of(apk) : seedPath.getParent().resolve("apk"), address);
		server.createContext("/", m::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		System.out.println("mpay stand-in server listening on " + address);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath(), verb = ex.getRequestMethod();
			String rel = path.startsWith(BASE) ? path.substring(BASE.length()) : "";
			byte[] body = ex.getRequestBody().readAllBytes();
			if (PATHS.containsKey(rel) && verb.equals("POST")) {
				send(ex, 200, "text/plain; charset=UTF-8", Codec.encode(api.call(rel, PATHS.get(rel), body)).getBytes(
						StandardCharsets.US_ASCII));
			} else if (rel.equals("appupdate/appVersionAction.action") && verb.equals("POST")) {
				send(ex, 200, "text/plain; charset=UTF-8", Codec.encode(version(ex)).getBytes(StandardCharsets.US_ASCII));
			} else if (rel.startsWith("download/") && verb.equals("GET")) {
				download(ex, rel.substring("download/".length()));
			} else if (rel.equals("__reset") && verb.equals("POST")) {
				api = new Api(Store.load(seed));
				send(ex, 200, "text/plain; charset=UTF-8", "reset\n".getBytes(StandardCharsets.US_ASCII));
			} else {
				send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.US_ASCII));
			}
		}
	}

	/** The version call: the offered APK with the highest versionCode; version 0 when there is none. */
	private String version(HttpExchange ex) throws IOException {
		String file = "mpay.apk", description = "当前已是最新版本";
		long best = 0;
		if (Files.isDirectory(apkDir)) {
			try (Stream<Path> files = Files.list(apkDir)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					long v = versionCode(p);
					if (v > best) {
						best = v;
						file = p.getFileName().toString();
						description = "发现新版本(" + v + ")，是否下载更新？";
					}
				}
			}
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host != null && host.matches("[A-Za-z0-9.:\\[\\]-]+") ? host : address;
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><responseAppVersion><version>" + best + "</version><filename>"
				+ file + "</filename><downurl>http://" + host + BASE + "download/</downurl><description>" + description
				+ "</description></responseAppVersion>";
	}

	/** versionCode of an offered APK from its sidecar file or its name; 0 when not an offered APK. */
	private static long versionCode(Path p) throws IOException {
		String name = p.getFileName().toString();
		if (!APK_NAME.matcher(name).matches() || !Files.isRegularFile(p)) {
			return 0;
		}
		String base = name.substring(0, name.length() - 4);
		for (Path side : new Path[] { p.resolveSibling(name + ".version"), p.resolveSibling(base + ".version") }) {
			if (Files.isRegularFile(side)) {
				String v = Files.readString(side).trim();
				return v.matches("\\d{1,9}") ? Long.parseLong(v) : 0;
			}
		}
		Matcher m = Pattern.compile("-(\\d{1,9})$").matcher(base);
		return m.find() ? Long.parseLong(m.group(1)) : 0;
	}

	private void download(HttpExchange ex, String name) throws IOException {
		Path p = apkDir.resolve(name);
		if (!APK_NAME.matcher(name).matches() || !Files.isRegularFile(p)) {
			send(ex, 404, "text/plain; charset=UTF-8", "not found\n".getBytes(StandardCharsets.US_ASCII));
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(200, Files.size(p) == 0 ? -1 : Files.size(p)); // 0 would mean chunked
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(p, out);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
