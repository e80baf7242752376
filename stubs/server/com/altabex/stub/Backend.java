/*
 * Stand-in for the app's own server (the ".../Esport/..." addresses of HttpRequestUtils), which can't be had here.
 * It keeps what the app sends in memory and answers from what it keeps: the form actions of EsportData
 * ({"state":..., "data":...}), SMS codes (the SMS gateway is outside too: codes are written to the log and kept
 * for the phone), uploads and the image addresses that serve them back, the shared news page and the update
 * download. Each area's actions are in a class of its own beside this one. Runs on 127.0.0.1 only.
 */
package com.altabex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.BeanPropertyDefinition;
import org.codehaus.jackson.map.ObjectMapper;

public class Backend {
	/** One action of EsportData: the posted form in, the reply (state, data, ...) out. */
	public interface Action {
		Map<String, Object> run(Map<String, String> form) throws Exception;
	}

	public static final ObjectMapper JSON = new ObjectMapper();
	private final HttpServer server;
	private final Map<String, Action> actions = new ConcurrentHashMap<String, Action>();
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final Map<String, Integer> nextIds = new LinkedHashMap<String, Integer>();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Random random = new Random();
	/** The newest versionCode of the app, which the logins answer as "version" (the app offers the update above its own). */
	public int version = 1;
	/** The update that the app downloads from appUrl. */
	public byte[] apk = "update package".getBytes();

	public Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/Esport/", this::handle);
		AccountActions.register(this);
		HomeActions.register(this);
		TeamActions.register(this);
		TeamWorkActions.register(this);
		TeamMatchActions.register(this);
		LeagueActions.register(this);
		OrganiserActions.register(this);
		LeagueRunActions.register(this);
		BabyActions.register(this);
		TeamLeagueActions.register(this);
		ChallengeActions.register(this);
	}

	/** Starts a stand-in on a free port of this machine. */
	public static Backend start() throws IOException {
		return start(0);
	}

	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		backend.server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	/** The address that HttpRequestUtils.setServer takes. */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void on(String action, Action handler) {
		actions.put(action, handler);
	}

	// ---- storage ----

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
			tables.put(name, rows);
		}
		return rows;
	}

	/** Stores a row, giving it the next id under idField (when idField is not null); returns the row. */
	public synchronized Map<String, Object> insert(String name, String idField, Map<String, Object> row) {
		if (idField != null) {
			int id = nextIds.containsKey(name) ? nextIds.get(name) : 1;
			nextIds.put(name, id + 1);
			row.put(idField, id);
		}
		table(name).add(row);
		return row;
	}

	public synchronized List<Map<String, Object>> find(String name, Predicate<Map<String, Object>> where) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(name)) {
			if (where.test(row)) {
				found.add(row);
			}
		}
		return found;
	}

	public Map<String, Object> first(String name, Predicate<Map<String, Object>> where) {
		List<Map<String, Object>> found = find(name, where);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The rows of one page, as the app asks for them with page (from 0) and strip (rows a page). */
	public static <T> List<T> page(List<T> rows, Map<String, String> form) {
		int strip = intOf(form.get("strip"), rows.size());
		int from = intOf(form.get("page"), 0) * strip;
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + strip)));
	}

	/** The row as the given entity class reads it: only the keys that are its JSON properties (Jackson's names). */
	public static Map<String, Object> as(Class<?> entity, Map<String, Object> row) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (BeanPropertyDefinition p : JSON.getDeserializationConfig().introspect(JSON.constructType(entity)).findProperties()) {
			if ((p.hasSetter() || p.hasField()) && row.containsKey(p.getName())) {
				out.put(p.getName(), row.get(p.getName()));
			}
		}
		return out;
	}

	public static List<Map<String, Object>> as(Class<?> entity, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			out.add(as(entity, row));
		}
		return out;
	}

	public static int intOf(Object value, int otherwise) {
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Whether a stored value and a posted one are the same (ids are stored as numbers, posted as text). */
	public static boolean same(Object stored, String posted) {
		return stored != null && String.valueOf(stored).equals(posted);
	}

	// ---- replies ----

	public static Map<String, Object> state(String state) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("state", state);
		return reply;
	}

	public static Map<String, Object> ok(Object data) {
		Map<String, Object> reply = state("1");
		reply.put("data", data);
		return reply;
	}

	public static Map<String, Object> fail(Object data) {
		Map<String, Object> reply = state("0");
		reply.put("data", data);
		return reply;
	}

	// ---- SMS gateway and files ----

	/** The last code sent to this phone, as the log shows it. */
	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Checks the code sent to this phone and uses it up. */
	public boolean takeSmsCode(String mobile, String code) {
		return code != null && smsCodes.remove(mobile, code);
	}

	/** Stores an upload and answers the path under which url_img serves it. */
	public String saveFile(String name, byte[] data) {
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "/upload/" + (files.size() + 1) + ext;
		files.put(path, data);
		return path;
	}

	public byte[] file(String path) {
		return files.get(path);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/Esport".length());
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
			if (path.equals("/EsportData")) {
				Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"));
				form.putAll(query);
				Action action = actions.get(form.get("action"));
				if (action == null) {
					reply(ex, 404, "text/plain", ("no action " + form.get("action")).getBytes("UTF-8"));
					return;
				}
				reply(ex, 200, "application/json", JSON.writeValueAsBytes(action.run(form)));
			} else if (path.equals("/SMS")) {
				Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"));
				String mobile = form.get("mobile");
				Map<String, Object> reply;
				if (mobile == null || !mobile.matches("\\d{11}")) {
					reply = fail("手机号不正确");
				} else {
					String code = String.format("%06d", random.nextInt(1000000));
					smsCodes.put(mobile, code);
					System.out.println("[stand-in SMS] to " + mobile + ": " + code);
					reply = ok("验证码已发送");
				}
				reply(ex, 200, "application/json", JSON.writeValueAsBytes(reply));
			} else if (path.equals("/uploadFile")) {
				Multipart part = Multipart.read(ex);
				reply(ex, 200, "application/json", JSON.writeValueAsBytes(part == null ? fail("上传失败") : ok(saveFile(part.fileName, part.data))));
			} else if (path.equals("/GetimageServlet")) {
				byte[] data = files.get(query.get("path"));
				if (data == null) {
					reply(ex, 404, "text/plain", new byte[0]);
				} else {
					reply(ex, 200, "image/png", scaled(data, intOf(query.get("width"), 0), intOf(query.get("Height"), 0)));
				}
			} else if (path.equals("/app/EsportNews.apk")) {
				reply(ex, 200, "application/vnd.android.package-archive", apk);
			} else if (path.equals("/share")) {
				reply(ex, 200, "text/html; charset=UTF-8", sharePage(query).getBytes("UTF-8"));
			} else if (files.containsKey(path)) {
				reply(ex, 200, "image/png", files.get(path));
			} else {
				reply(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The page that a shared link opens: the shared item's title and text. */
	private String sharePage(Map<String, String> query) {
		Map<String, Object> item = null;
		if ("info".equals(query.get("type"))) {
			item = first("information", r -> same(r.get("information_id"), query.get("id")));
		}
		if (item == null) {
			return "<html><body>内容不存在</body></html>";
		}
		return "<html><body><h1>" + item.get("information_title") + "</h1><p>" + item.get("information_content") + "</p></body></html>";
	}

	private static byte[] scaled(byte[] data, int width, int height) throws IOException {
		BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(data));
		if (image == null || width <= 0 || height <= 0) {
			return data;
		}
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "png", bytes);
		return bytes.toByteArray();
	}

	static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return map;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The first file part of a multipart/form-data upload. */
	static class Multipart {
		String fileName;
		byte[] data;

		static Multipart read(HttpExchange ex) throws IOException {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.contains("boundary=")) {
				return null;
			}
			byte[] body = readAll(ex.getRequestBody());
			byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes("ISO-8859-1");
			String text = new String(body, "ISO-8859-1");
			String b = new String(boundary, "ISO-8859-1");
			for (int start = text.indexOf(b); start >= 0;) {
				int next = text.indexOf(b, start + b.length());
				if (next < 0) {
					break;
				}
				String part = text.substring(start + b.length(), next);
				int head = part.indexOf("\r\n\r\n");
				if (head > 0 && part.substring(0, head).contains("filename=")) {
					Multipart m = new Multipart();
					java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
					m.fileName = name.find() ? name.group(1) : "upload.jpg";
					String content = part.substring(head + 4, part.length() - 2);
					m.data = content.getBytes("ISO-8859-1");
					return m;
				}
				start = next;
			}
			return null;
		}
	}

	/** Runs the stand-in by itself: java ... com.altabex.stub.Backend [port] */
	public static void main(String[] args) throws Exception {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
		System.out.println("backend stand-in on " + backend.address());
	}
}
