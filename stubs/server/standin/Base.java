// Stand-in for the app's server (tests and the start run it in-process): the HTTP server, request parsing and the record store.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 服务器替身的底座：HTTP、请求解析、按种类存放的记录与通用操作。接口表在 StandIn。 */
abstract class Base {
	interface Handler {
		Object handle(Req r);
	}

	/** 一个回答；code 不是 100 时作为异常抛出。 */
	static final class Ans extends RuntimeException {
		final int code;
		final Object result;

		Ans(int code, String msg, Object result) {
			super(msg, null, false, false);
			this.code = code;
			this.result = result;
		}
	}

	static final class Req {
		final Map<String, String> p = new HashMap<>();
		/** 上传的文件：字段名 -> /upload/文件名 */
		final Map<String, String> files = new LinkedHashMap<>();

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}
	}

	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Random random = new Random();
	private final File uploads;
	private int seq;

	Base(int port) throws IOException {
		uploads = Files.createTempDirectory("standin-upload").toFile();
		reset();
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", this::exchange);
		http.start();
	}

	void on(String path, Handler h) {
		routes.put(path, h);
	}

	public void stop() {
		http.stop(0);
	}

	/** 重新载入种子数据：每个测试从干净的状态开始。 */
	public synchronized void reset() {
		db.clear();
		codes.clear();
		seq = 1000;
		Map<?, ?> seed;
		try {
			seed = (Map<?, ?>) Json.parse(Files.readString(Path.of("stubs/server/seed.json")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Map.Entry<?, ?> e : seed.entrySet()) {
			for (Object o : (List<?>) e.getValue()) {
				Map<String, String> rec = new LinkedHashMap<>();
				((Map<?, ?>) o).forEach((k, v) -> rec.put(k.toString(), v == null ? "" : v.toString()));
				all(e.getKey().toString()).add(rec);
			}
		}
	}

	/** 某种记录的全部（活的列表）。 */
	public synchronized List<Map<String, String>> records(String kind) {
		return all(kind);
	}

	/** 最近发给该手机号的验证码。 */
	public synchronized String verifyCode(String phone) {
		return codes.get(phone);
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if (path.startsWith("upload/") || path.startsWith("page/")) {
				serve(ex, path);
				return;
			}
			Req r = new Req();
			read(ex, r);
			Handler h = routes.get(path);
			Object out;
			synchronized (this) {
				try {
					out = h == null ? new Ans(101, "无此接口", "") : h.handle(r);
				} catch (Ans a) {
					out = a;
				}
			}
			Ans a = out instanceof Ans ? (Ans) out : new Ans(100, "成功", out);
			System.out.println("[stand-in] " + path + " " + r.p + " -> " + a.code + " " + a.getMessage());
			String body = Json.write(obj("code", a.code, "msg", a.getMessage(), "result", a.result == null ? "" : a.result),
					"http://" + ex.getRequestHeaders().getFirst("Host"));
			send(ex, h == null ? 404 : 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private void serve(HttpExchange ex, String path) throws IOException {
		if (path.startsWith("page/")) {
			String[] k = path.split("/");
			Map<String, String> rec = k.length == 3 ? one(k[1], k[1] + "_id", k[2]) : null;
			StringBuilder html = new StringBuilder("<html><body>");
			if (rec != null) for (String part : new String[] {"title", "content"})
				rec.forEach((key, v) -> {
					if (key.endsWith(part)) html.append(part.equals("title") ? "<h3>" : "<p>").append(v).append(part.equals("title") ? "</h3>" : "</p>");
				});
			send(ex, rec == null ? 404 : 200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		File f = new File(uploads, path.substring(7));
		if (f.isFile()) send(ex, 200, URLConnection.guessContentTypeFromName(f.getName()), Files.readAllBytes(f.toPath()));
		else send(ex, 404, "text/plain", new byte[0]);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** 读请求参数：地址栏、表单（urlencoded）或 multipart（文件存到上传目录）。 */
	private void read(HttpExchange ex, Req r) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		form(ex.getRequestURI().getRawQuery(), r);
		if (type == null || !type.startsWith("multipart/")) {
			form(new String(body, StandardCharsets.UTF_8), r);
			return;
		}
		byte[] bd = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
		int pos = find(body, bd, 0);
		while (pos >= 0 && body[pos + bd.length] != '-') {
			int start = pos + bd.length + 2, next = find(body, bd, start);
			int data = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
			String head = new String(body, start, data - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, data, next - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			name.find();
			if (file.find()) {
				String fn = file.group(1), stored = ++seq + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
				Files.write(new File(uploads, stored).toPath(), value);
				r.files.put(name.group(1), "/upload/" + stored);
			} else {
				r.p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static void form(String s, Req r) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) r.p.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static int find(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- 记录的通用操作 ----

	List<Map<String, String>> all(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** 新增一条记录：idKey 取新编号，add_time 为当前时间，kv 为字段与值。 */
	Map<String, String> add(String kind, String idKey, Object... kv) {
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put(idKey, String.valueOf(++seq));
		rec.put("add_time", now());
		set(rec, kv);
		all(kind).add(rec);
		return rec;
	}

	static Map<String, String> set(Map<String, String> rec, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) rec.put(kv[i].toString(), String.valueOf(kv[i + 1]));
		return rec;
	}

	List<Map<String, String>> where(String kind, String... kv) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> rec : all(kind)) if (match(rec, kv)) l.add(rec);
		return l;
	}

	private static boolean match(Map<String, String> rec, String... kv) {
		for (int i = 0; i < kv.length; i += 2) if (!kv[i + 1].equals(rec.get(kv[i]))) return false;
		return true;
	}

	Map<String, String> one(String kind, String... kv) {
		List<Map<String, String>> l = where(kind, kv);
		return l.isEmpty() ? null : l.get(0);
	}

	/** 取一条，没有就回答 101。 */
	Map<String, String> get(String kind, String... kv) {
		Map<String, String> rec = one(kind, kv);
		if (rec == null) throw fail(101, "数据不存在");
		return rec;
	}

	boolean del(String kind, String... kv) {
		return all(kind).removeIf(rec -> match(rec, kv));
	}

	/** 删除接口：删掉字段 keys 与请求里同名参数都相等的记录。 */
	Handler delete(String kind, String... keys) {
		return r -> {
			String[] kv = new String[keys.length * 2];
			for (int i = 0; i < keys.length; i++) {
				kv[2 * i] = keys[i];
				kv[2 * i + 1] = r.p(keys[i]);
			}
			del(kind, kv);
			return ok("删除成功");
		};
	}

	/** 分页（page 从 1 起，page_size 默认 30）；空页回答 101 暂无数据。 */
	static <T> List<T> page(Req r, List<T> l) {
		return rows(slice(r, l));
	}

	/** 请求的那一页，可能为空。 */
	static <T> List<T> slice(Req r, List<T> l) {
		int size = r.p("page_size").isEmpty() ? 30 : Integer.parseInt(r.p("page_size"));
		int from = (Math.max(1, r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"))) - 1) * size;
		return new ArrayList<>(l.subList(Math.min(l.size(), from), Math.min(l.size(), from + size)));
	}

	/** 不分页的列表；空列表回答 101 暂无数据。 */
	static <T> List<T> rows(List<T> l) {
		if (l.isEmpty()) throw new Ans(101, "暂无数据", l);
		return l;
	}

	static Ans ok(String msg) {
		return new Ans(100, msg, null);
	}

	static Ans ok(String msg, Object result) {
		return new Ans(100, msg, result);
	}

	static Ans fail(int code, String msg) {
		return new Ans(code, msg, "");
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put(kv[i].toString(), kv[i + 1]);
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static double num(String s) {
		return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	static String money(double d) {
		return String.format(java.util.Locale.ROOT, "%.2f", d);
	}
}
