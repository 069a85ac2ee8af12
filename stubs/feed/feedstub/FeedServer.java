package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the feed servers, which can't be had: serves stubs/feed/videos.tsv on 127.0.0.1
 * and the port of the setting http.proxyPort, which the app's config setting names too.
 * <ul>
 * <li>/list?category=C... (any path): "title**https://www.youtube.com/watch?v=id" a line, the
 * videos of category C;</li>
 * <li>/list?language=L...&amp;page=N (any path): page N, from 1, of language L's videos,
 * PAGE_SIZE a page; a page past the end is empty;</li>
 * <li>/feeds/api/videos/id, the old video feed that the app names, reached through the proxy
 * setting: XML with the video's yt:duration, or its yt:state when it can't play; 404 for an id
 * that it doesn't know.</li>
 * </ul>
 */
public class FeedServer {

	public static final int PAGE_SIZE = 2;
	private static HttpServer server;

	/** Starts the server once for this JVM; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		List<String[]> videos = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/feed/videos.tsv"))) {
			if (!line.startsWith("#") && !line.isBlank()) {
				videos.add(line.split("\t"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
		server.createContext("/", exchange -> list(exchange, videos));
		server.createContext("/feeds/api/videos/", exchange -> video(exchange, videos));
		server.start();
	}

	private static void list(HttpExchange exchange, List<String[]> videos) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		boolean byCategory = query.containsKey("category");
		List<String[]> found = new ArrayList<String[]>();
		for (String[] video : videos) {
			if (video[byCategory ? 2 : 3].equals(query.get(byCategory ? "category" : "language"))) {
				found.add(video);
			}
		}
		if (!byCategory) {
			int first = (Integer.parseInt(query.get("page")) - 1) * PAGE_SIZE;
			found = found.subList(Math.min(first, found.size()), Math.min(first + PAGE_SIZE, found.size()));
		}
		StringBuilder body = new StringBuilder();
		for (String[] video : found) {
			body.append(video[1]).append("**https://www.youtube.com/watch?v=").append(video[0]).append('\n');
		}
		send(exchange, 200, body.toString());
	}

	private static void video(HttpExchange exchange, List<String[]> videos) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String id = path.substring(path.lastIndexOf('/') + 1);
		for (String[] video : videos) {
			if (video[0].equals(id) && !video[4].equals("-")) {
				String element = video[4].matches("\\d+") ? "<yt:duration seconds='" + video[4] + "'/>"
						: "<yt:state name='" + video[4] + "'/>";
				send(exchange, 200, "<?xml version='1.0' encoding='UTF-8'?><entry xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
						+ "<title>" + video[1] + "</title>" + element + "</entry>");
				return;
			}
		}
		send(exchange, 404, "Video not found");
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
