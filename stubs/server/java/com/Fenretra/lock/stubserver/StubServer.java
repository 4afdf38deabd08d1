// Stands in for the app's own backend, which can't be had: a small working server on the JDK's
// com.sun.net.httpserver that answers every request the app sends, from the seed posts and
// placeholder images in stubs/server/data.
package com.Fenretra.lock.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The app's backend on localhost: users by device id with their categories, pins, read, share,
 * session and lock-status records, the seed posts by category and time, and their images.
 * Requests are form-encoded POSTs to baseUrl() + signup, category, favorites, read, share, users
 * or posts (the last value of a repeated key wins); images are GETs of baseUrl() + "img/" + name.
 * Every request but signup must carry the user's current deviceId, userId and sessionToken, or
 * gets {"status":"0"}.
 */
public class StubServer
{

	/**
	 * One post: its numeric id, comma list of category ids, createdOn time
	 * ("yyyy-MM-dd HH:mm:ss"), article URL and image file name under data/img (empty for none).
	 */
	public record Post(String postId, String categoryIds, String createdOn, String url, String image)
	{
	}

	/**
	 * One request as received: the path (such as "/signup") and its form fields.
	 */
	public record Request(String path, Map<String, String> form)
	{
	}

	/**
	 * How images go out: with their length (the default), without one (chunked), or empty.
	 */
	public enum ImageReply
	{
		SIZED, UNSIZED, EMPTY
	}

	public volatile ImageReply imageReply = ImageReply.SIZED;

	/**
	 * The seed folder relative to the working directory or one of its parents.
	 */
	public static final String DATA_DIR = "stubs/server/data";

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern IMAGE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");
	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

	private final int requestedPort;
	private final Path dataDir;
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;
	private ExecutorService executor;

	private final List<Post> posts = new ArrayList<>();
	private final Set<String> deletedPostIds = new LinkedHashSet<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Request> requests = new ArrayList<>();
	private int nextUserId = 1001;

	/**
	 * A registered device and what it has sent. Pins map post id to pinned time, oldest first.
	 */
	private static final class User
	{
		final String userId;
		String sessionToken;
		Map<String, String> signupForm;
		List<String> categories = new ArrayList<>();
		final Map<String, String> pins = new LinkedHashMap<>();
		final List<String> reads = new ArrayList<>();
		final List<String> shares = new ArrayList<>();
		final List<Map<String, String>> sessions = new ArrayList<>();
		final List<String> lockStatuses = new ArrayList<>();

		User(String userId)
		{
			this.userId = userId;
		}
	}

	/**
	 * Seeds from the folder named by the system property "stubserver.data", else DATA_DIR.
	 */
	public StubServer(int port)
	{
		this(port, defaultDataDir());
	}

	public StubServer(int port, Path dataDir)
	{
		this.requestedPort = port;
		this.dataDir = dataDir;
		try
		{
			for (String line : Files.readAllLines(dataDir.resolve("posts.tsv"), StandardCharsets.UTF_8))
			{
				if (line.isBlank() || line.startsWith("#"))
				{
					continue;
				}
				String[] fields = line.split("\t");
				posts.add(new Post(fields[0], fields[1], fields[2], fields[3], fields[4]));
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		posts.sort(Comparator.comparing(Post::createdOn));
	}

	private static Path defaultDataDir()
	{
		String property = System.getProperty("stubserver.data");
		if (property != null)
		{
			return Paths.get(property);
		}
		Path cwd = Paths.get("").toAbsolutePath();
		for (Path dir = cwd; dir != null; dir = dir.getParent())
		{
			if (Files.isDirectory(dir.resolve(DATA_DIR)))
			{
				return dir.resolve(DATA_DIR);
			}
		}
		return cwd.resolve(DATA_DIR);
	}

	/**
	 * Listens on the loopback address at the port given to the constructor (0 = any free port).
	 */
	public synchronized void start() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop()
	{
		server.stop(0);
		executor.shutdownNow();
	}

	public synchronized int port()
	{
		return server.getAddress().getPort();
	}

	public String baseUrl()
	{
		return "http://localhost:" + port() + "/";
	}

	// ---- state, for tests; every accessor returns a copy, and an unknown device gives null or
	// an empty list

	public synchronized String userId(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? null : user.userId;
	}

	public synchronized String sessionToken(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? null : user.sessionToken;
	}

	/**
	 * The fields of the device's last signup (email, deviceToken, appversion…).
	 */
	public synchronized Map<String, String> signupForm(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? null : new LinkedHashMap<>(user.signupForm);
	}

	public synchronized List<String> categories(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? List.of() : new ArrayList<>(user.categories);
	}

	/**
	 * The pinned post ids, newest first.
	 */
	public synchronized List<String> pins(String deviceId)
	{
		User user = users.get(deviceId);
		List<String> pins = user == null ? new ArrayList<>() : new ArrayList<>(user.pins.keySet());
		Collections.reverse(pins);
		return pins;
	}

	public synchronized List<String> reads(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? List.of() : new ArrayList<>(user.reads);
	}

	public synchronized List<String> shares(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? List.of() : new ArrayList<>(user.shares);
	}

	/**
	 * The entries of every session_data array received, in order (start_time, stop_time,
	 * seen_post_ids).
	 */
	public synchronized List<Map<String, String>> sessions(String deviceId)
	{
		User user = users.get(deviceId);
		List<Map<String, String>> copy = new ArrayList<>();
		if (user != null)
		{
			for (Map<String, String> session : user.sessions)
			{
				copy.add(new LinkedHashMap<>(session));
			}
		}
		return copy;
	}

	/**
	 * The lockUnlock statuses received, in order ("1" on, "2" off).
	 */
	public synchronized List<String> lockStatuses(String deviceId)
	{
		User user = users.get(deviceId);
		return user == null ? List.of() : new ArrayList<>(user.lockStatuses);
	}

	/**
	 * Every POST received, in order.
	 */
	public synchronized List<Request> requests()
	{
		return new ArrayList<>(requests);
	}

	/**
	 * All posts, deleted ones included, by createdOn.
	 */
	public synchronized List<Post> posts()
	{
		return new ArrayList<>(posts);
	}

	/**
	 * Publishes a post, as the newsroom would; its image must be in data/img.
	 */
	public synchronized void addPost(Post post)
	{
		posts.add(post);
		posts.sort(Comparator.comparing(Post::createdOn));
	}

	/**
	 * Withdraws a post: it is no longer sent, and its id goes out in postIdToBeDelete.
	 */
	public synchronized void deletePost(String postId)
	{
		deletedPostIds.add(postId);
	}

	// ---- HTTP

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/") && exchange.getRequestMethod().equals("GET"))
			{
				serveImage(exchange, path.substring("/img/".length()));
			}
			else if (!exchange.getRequestMethod().equals("POST"))
			{
				sendJson(exchange, 405, failure("Use POST"));
			}
			else
			{
				Map<String, String> form = readForm(exchange);
				String reply;
				synchronized (this)
				{
					requests.add(new Request(path, Collections.unmodifiableMap(form)));
					reply = reply(path.substring(1), form);
				}
				if (reply == null)
				{
					sendJson(exchange, 404, failure("No such endpoint"));
				}
				else
				{
					sendJson(exchange, 200, reply);
				}
			}
		}
		catch (IllegalArgumentException e)
		{
			sendJson(exchange, 400, failure("Bad request: " + e.getMessage()));
		}
		finally
		{
			exchange.close();
		}
	}

	private void serveImage(HttpExchange exchange, String name) throws IOException
	{
		Path file = dataDir.resolve("img").resolve(name);
		if (!IMAGE_NAME.matcher(name).matches() || !Files.isRegularFile(file))
		{
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
		long length = imageReply == ImageReply.SIZED ? bytes.length : imageReply == ImageReply.UNSIZED ? 0 : -1;
		exchange.sendResponseHeaders(200, length);
		try (OutputStream out = exchange.getResponseBody())
		{
			if (length >= 0)
			{
				out.write(bytes);
			}
		}
	}

	/**
	 * Decodes the x-www-form-urlencoded body in the charset its Content-Type names, else
	 * ISO-8859-1 (what the app's form entities use); a repeated key keeps its last value.
	 */
	private static Map<String, String> readForm(HttpExchange exchange) throws IOException
	{
		Charset charset = StandardCharsets.ISO_8859_1;
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null)
		{
			Matcher matcher = CHARSET.matcher(contentType);
			if (matcher.find())
			{
				charset = Charset.forName(matcher.group(1).replace("\"", ""));
			}
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty())
			{
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			form.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
		}
		return form;
	}

	private static void sendJson(HttpExchange exchange, int code, String json) throws IOException
	{
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	// ---- endpoints; called with the lock held

	/**
	 * The reply body for an endpoint, or null when there is no such endpoint.
	 */
	private String reply(String endpoint, Map<String, String> form)
	{
		if (endpoint.equals("signup"))
		{
			return signup(form);
		}
		if (!List.of("category", "favorites", "read", "share", "users", "posts").contains(endpoint))
		{
			return null;
		}
		User user = users.get(field(form, "deviceId"));
		if (user == null || !user.userId.equals(field(form, "userId"))
				|| !user.sessionToken.equals(field(form, "sessionToken")))
		{
			return failure("Invalid session, please sign up again");
		}
		String option = field(form, "option");
		String postId = field(form, "postId");
		switch (endpoint)
		{
		case "category":
			if (!option.equals("saveNewUserCategory"))
			{
				return failure("Unknown option");
			}
			List<String> categories = ids(field(form, "categoryId"));
			if (categories.isEmpty())
			{
				return failure("Choose at least one category");
			}
			user.categories = categories;
			return postsReply(postsIn(categories, ""));
		case "read":
			user.reads.add(postId);
			return ok();
		case "share":
			user.shares.add(postId);
			return ok();
		case "favorites":
			return favorites(user, option, form);
		case "users":
			return users(user, option, form);
		default:
			return posts(user, option, form);
		}
	}

	private String signup(Map<String, String> form)
	{
		String deviceId = field(form, "deviceId");
		if (deviceId.isEmpty())
		{
			return failure("deviceId is required");
		}
		User user = users.computeIfAbsent(deviceId, id -> new User(String.valueOf(nextUserId++)));
		user.sessionToken = newToken();
		user.signupForm = form;
		return "{\"status\":\"1\",\"message\":\"Signed up\",\"email\":" + JSONObject.quote(field(form, "email"))
				+ ",\"userId\":" + JSONObject.quote(user.userId) + ",\"sessionToken\":" + JSONObject.quote(user.sessionToken) + "}";
	}

	private String favorites(User user, String option, Map<String, String> form)
	{
		String postId = field(form, "postId");
		switch (option)
		{
		case "getUserFavorites":
			int limit = number(field(form, "limit"), 10);
			if (limit <= 0)
			{
				limit = 10;
			}
			int page = number(field(form, "pageNumber"), 0);
			List<String> pinned = new ArrayList<>(user.pins.keySet());
			Collections.reverse(pinned);
			StringBuilder data = new StringBuilder();
			for (int i = Math.max(page, 0) * limit; page >= 0 && i < pinned.size() && i < (page + 1) * limit; i++)
			{
				Post post = find(pinned.get(i));
				data.append(data.length() == 0 ? "" : ",").append("{\"postId\":").append(JSONObject.quote(post.postId()))
						.append(",\"URL\":").append(JSONObject.quote(post.url()))
						.append(",\"pinnedTime\":").append(JSONObject.quote(user.pins.get(post.postId())))
						.append(",\"files\":[").append(post.image().isEmpty() ? "" : "{\"url\":" + JSONObject.quote(post.image()) + "}")
						.append("]}");
			}
			return "{\"status\":\"1\",\"serverUrl\":" + JSONObject.quote(imageUrl()) + ",\"postData\":[" + data + "]}";
		case "saveUserFavorite":
			if (find(postId) == null)
			{
				return failure("No such post");
			}
			user.pins.putIfAbsent(postId, LocalDateTime.now().format(TIME));
			return ok();
		case "deleteFavorite":
			user.pins.remove(postId);
			return ok();
		default:
			return failure("Unknown option");
		}
	}

	private String users(User user, String option, Map<String, String> form)
	{
		switch (option)
		{
		case "usersession":
			Object sessions = parseJson(field(form, "session_data"));
			if (!(sessions instanceof JSONArray list) || !isArrayOfObjects(list))
			{
				return failure("session_data must be a JSON array of objects");
			}
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject session = list.optJSONObject(i);
				Map<String, String> entry = new LinkedHashMap<>();
				for (Iterator<String> keys = session.keys(); keys.hasNext();)
				{
					String key = keys.next();
					entry.put(key, String.valueOf(session.opt(key)));
				}
				user.sessions.add(entry);
			}
			return ok();
		case "lockUnlock":
			user.lockStatuses.add(field(form, "status"));
			return ok();
		default:
			return failure("Unknown option");
		}
	}

	/**
	 * getpost: the one post postId (or postid) names; getNewPosts: the posts in categoryId (else
	 * the user's saved categories) created after lastSyncTime. Both in the category reply's shape.
	 */
	private String posts(User user, String option, Map<String, String> form)
	{
		switch (option)
		{
		case "getpost":
			String postId = form.containsKey("postId") ? field(form, "postId") : field(form, "postid");
			Post post = find(postId);
			if (post == null || deletedPostIds.contains(postId))
			{
				return failure("No such post");
			}
			return postsReply(List.of(post));
		case "getNewPosts":
			List<String> categories = ids(field(form, "categoryId"));
			return postsReply(postsIn(categories.isEmpty() ? user.categories : categories, field(form, "lastSyncTime")));
		default:
			return failure("Unknown option");
		}
	}

	/**
	 * The live posts in any of the categories created after the given time, by createdOn.
	 */
	private List<Post> postsIn(List<String> categories, String after)
	{
		List<Post> found = new ArrayList<>();
		for (Post post : posts)
		{
			if (!deletedPostIds.contains(post.postId()) && post.createdOn().compareTo(after) > 0
					&& !Collections.disjoint(ids(post.categoryIds()), categories))
			{
				found.add(post);
			}
		}
		return found;
	}

	private String postsReply(List<Post> list)
	{
		StringBuilder deleted = new StringBuilder();
		for (String postId : deletedPostIds)
		{
			deleted.append(deleted.length() == 0 ? "" : ",").append(JSONObject.quote(postId));
		}
		StringBuilder data = new StringBuilder();
		for (Post post : list)
		{
			long size;
			try
			{
				size = Files.size(dataDir.resolve("img").resolve(post.image()));
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
			data.append(data.length() == 0 ? "" : ",").append("{\"postId\":").append(JSONObject.quote(post.postId()))
					.append(",\"URL\":").append(JSONObject.quote(post.url()))
					.append(",\"postURL\":").append(JSONObject.quote(post.image()))
					.append(",\"createdOn\":").append(JSONObject.quote(post.createdOn()))
					.append(",\"categoryIds\":").append(JSONObject.quote(post.categoryIds()))
					.append(",\"filesize\":").append(size).append('}');
		}
		return "{\"status\":\"1\",\"serverUrl\":" + JSONObject.quote(imageUrl()) + ",\"postIdToBeDelete\":[" + deleted
				+ "],\"postData\":[" + data + "]}";
	}

	private Post find(String postId)
	{
		for (Post post : posts)
		{
			if (post.postId().equals(postId))
			{
				return post;
			}
		}
		return null;
	}

	private String imageUrl()
	{
		return baseUrl() + "img/";
	}

	private String newToken()
	{
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes)
		{
			token.append(String.format("%02x", b));
		}
		return token.toString();
	}

	/**
	 * Reads one JSON value filling the whole text; throws IllegalArgumentException on anything
	 * else.
	 */
	private static Object parseJson(String text)
	{
		try
		{
			JSONTokener tokener = new JSONTokener(text);
			Object value = tokener.nextValue();
			if (tokener.nextClean() != '\0')
			{
				throw tokener.syntaxError("Trailing text");
			}
			return value;
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	private static boolean isArrayOfObjects(JSONArray array)
	{
		for (int i = 0; i < array.length(); i++)
		{
			if (array.optJSONObject(i) == null)
			{
				return false;
			}
		}
		return true;
	}

	private static String field(Map<String, String> form, String name)
	{
		return form.getOrDefault(name, "");
	}

	/**
	 * The distinct ids of a comma list such as "1, 2,3,9".
	 */
	private static List<String> ids(String commaList)
	{
		Set<String> ids = new LinkedHashSet<>();
		for (String id : commaList.split(","))
		{
			if (!id.isBlank())
			{
				ids.add(id.trim());
			}
		}
		return new ArrayList<>(ids);
	}

	private static int number(String text, int fallback)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return fallback;
		}
	}

	private static String ok()
	{
		return "{\"status\":\"1\",\"message\":\"ok\"}";
	}

	private static String failure(String message)
	{
		return "{\"status\":\"0\",\"message\":" + JSONObject.quote(message) + "}";
	}
}
