/*
 * Stand-in for the news portal's mobile web service and the vendor's banner and push services,
 * none of which can be reached from here. A small HTTP server on loopback that answers each call by
 * the file name of its path, whatever the host, from news.json and the images beside this file.
 * The app reaches it through the JVM's proxy setting (http.proxyHost, http.proxyPort).
 * By hand, from the project root: see the README.
 */
package newsservice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NewsService implements Runnable {

	private static final int PAGE_SIZE = 10;
	private static final int FRONT_PAGE_POSTS = 5;

	private final File dir;
	private final JSONObject data;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final ServerSocket serverSocket;

	/** The push registrations that the service keeps. */
	public final Set<String> pushTokens = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** Serves the files of dir on loopback at port (0 for any) until close. */
	public NewsService(File dir, int port) throws IOException, JSONException {
		this.dir = dir;
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "news.json").toPath()), StandardCharsets.UTF_8));
		JSONArray all = data.getJSONArray("articles");
		for (int i = 0; i < all.length(); i++)
			articles.add(all.getJSONObject(i));
		// Newest first; the timestamps sort as text.
		articles.sort(Comparator.comparing((JSONObject a) -> a.optString("articleTimestamp")).reversed());
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "NewsService");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				answer(socket);
			} catch (IOException | RuntimeException e) {
				if (!serverSocket.isClosed())
					e.printStackTrace();
			}
		}
	}

	/** Reads the request line as it comes: a proxy client sends the whole URL, unencoded brackets and all. */
	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
		}
		if (requestLine == null)
			return;
		String target = requestLine.split(" ")[1];
		int hostStart = target.indexOf("://");
		if (hostStart >= 0)
			target = target.substring(target.indexOf('/', hostStart + 3));
		int queryStart = target.indexOf('?');
		String path = queryStart >= 0 ? target.substring(0, queryStart) : target;
		Map<String, String> params = new HashMap<String, String>();
		if (queryStart >= 0) {
			for (String pair : target.substring(queryStart + 1).split("&")) {
				String[] keyValue = pair.split("=", 2);
				params.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
			}
		}
		String name = path.substring(path.lastIndexOf('/') + 1);

		Object body;
		try {
			body = respond(name, params);
		} catch (JSONException | NumberFormatException e) {
			body = null;
		}
		OutputStream out = socket.getOutputStream();
		if (body == null) {
			write(out, "404 Not Found", "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else if (body instanceof byte[]) {
			write(out, "200 OK", "image/png", (byte[]) body);
		} else {
			String type = body instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
			write(out, "200 OK", type, body.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** The answer to a call: JSON, a String, image bytes, or null for an unknown call or id. */
	private Object respond(String name, Map<String, String> params) throws JSONException, IOException {
		int startIndex = params.containsKey("startIndex") ? Integer.parseInt(params.get("startIndex")) : 0;
		switch (name) {
		case "getFrontPageArticles.php":
			JSONArray blocks = new JSONArray();
			JSONArray ids = new JSONArray(params.get("categories"));
			for (int i = 0; i < ids.length(); i++) {
				JSONObject category = category(ids.getJSONObject(i).getInt("id"));
				if (category == null)
					return null;
				JSONObject block = new JSONObject();
				block.put("category", category);
				block.put("posts", page(articlesOf(category.getInt("categoryID")), 0, FRONT_PAGE_POSTS));
				blocks.put(block);
			}
			return blocks;
		case "getCategories.php":
			int parentID = params.containsKey("categoryID") ? Integer.parseInt(params.get("categoryID")) : 0;
			if (parentID != 0 && category(parentID) == null)
				return null;
			JSONArray categories = new JSONArray();
			for (JSONObject c : subcategories(parentID))
				categories.put(category(c.getInt("categoryID")));
			return categories;
		case "getArticlesFromCategory.php":
			int categoryID = Integer.parseInt(params.get("categoryID"));
			return category(categoryID) == null ? null : page(articlesOf(categoryID), startIndex, PAGE_SIZE);
		case "getRecentPosts.php":
			return page(articles, startIndex, PAGE_SIZE);
		case "searchArticlesWithTerms.php":
			List<JSONObject> found = new ArrayList<JSONObject>();
			String[] words = params.getOrDefault("searchTerms", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
			for (JSONObject a : articles) {
				String text = (a.getString("articleTitle") + " " + a.getString("content")).toLowerCase(Locale.ROOT);
				boolean all = true;
				for (String word : words)
					all &= text.contains(word);
				if (all)
					found.add(a);
			}
			return page(found, startIndex, PAGE_SIZE);
		case "getArticleWithIDAn.php":
			return articleFull(Integer.parseInt(params.get("articleID")));
		case "getDFPBannersAn.php":
			// Each view's banner settings, as stored: its ad unit id and whether it is visible.
			return data.getJSONObject("banners").optJSONObject(params.get("viewID"));
		case "droidPushReg.php":
			if (!params.containsKey("token"))
				return null;
			pushTokens.remove(params.get("prevToken"));
			pushTokens.add(params.get("token"));
			return "OK";
		default:
			File image = new File(new File(dir, "images"), name);
			return name.endsWith(".png") && image.isFile() ? Files.readAllBytes(image.toPath()) : null;
		}
	}

	/** A category as the app reads it, with its number of subcategories; null for an unknown id. */
	private JSONObject category(int categoryID) throws JSONException {
		JSONArray all = data.getJSONArray("categories");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getInt("categoryID") == categoryID)
				return new JSONObject().put("categoryID", categoryID).put("categoryTitle", c.getString("categoryTitle"))
						.put("categorySubCount", subcategories(categoryID).size());
		}
		return null;
	}

	private List<JSONObject> subcategories(int parentID) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = data.getJSONArray("categories");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getInt("parentID") == parentID)
				found.add(all.getJSONObject(i));
		return found;
	}

	private List<JSONObject> articlesOf(int categoryID) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : articles)
			if (a.getInt("categoryID") == categoryID)
				found.add(a);
		return found;
	}

	/** Up to size articles from startIndex, as the lists read them; past the end, []. */
	private JSONArray page(List<JSONObject> list, int startIndex, int size) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = startIndex; i < Math.min(list.size(), startIndex + size); i++) {
			JSONObject a = list.get(i);
			JSONArray images = a.getJSONArray("images");
			Object image = images.length() > 0 ? data.getString("imageBase") + images.getString(0) : JSONObject.NULL;
			page.put(new JSONObject().put("articleID", a.getInt("articleID")).put("articleTitle", a.getString("articleTitle"))
					.put("articleImage", image).put("articleImageThumb", image)
					.put("articleTimestamp", a.getString("articleTimestamp")));
		}
		return page;
	}

	private JSONObject articleFull(int articleID) throws JSONException {
		for (JSONObject a : articles) {
			if (a.getInt("articleID") == articleID) {
				JSONArray images = new JSONArray();
				JSONArray names = a.getJSONArray("images");
				for (int i = 0; i < names.length(); i++)
					images.put(data.getString("imageBase") + names.getString(i));
				return new JSONObject().put("social_link", data.getString("articleBase") + articleID)
						.put("content", a.getString("content")).put("images", images);
			}
		}
		return null;
	}

	public static void main(String[] args) throws Exception {
		NewsService service = new NewsService(new File("stubs/newsservice"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in web service on 127.0.0.1:" + service.getPort() + "; set it as the HTTP proxy.");
		Thread.currentThread().join();
	}
}
