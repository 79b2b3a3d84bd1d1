/*
 * Stand-in for the joke server that Logic.SERVER names, which cannot be had here. It is a small
 * HTTP server on a loopback port, built on the JDK's com.sun.net.httpserver, that speaks what
 * Logic and Parser ask for: XML lists under <jokes> (gzip), detail pages as gzip HTML with the
 * app's links, and plain text for hate and old. The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort settings, so requests carry the absolute URI. Jokes come from
 * the data file named on the command line (lines id|date|tags|title|body); likes, dislikes,
 * comments and user names are kept in memory. Pictures (/img/NAME) are read from the data file's
 * folder; a missing one answers 404.
 *
 * Run: java -cp target/classes jokeserver.JokeServer stubs/jokes.txt [port]
 */
package jokeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

public class JokeServer {
	static final int PAGE = 5;
	static final int COMMENT_PAGE = 10;

	static class Joke {
		int id;
		String date, tag, title, body;
		int like, dislike;
		List<String[]> comments = new ArrayList<String[]>(); // id, name, body, date
	}

	final TreeMap<Integer, Joke> jokes = new TreeMap<Integer, Joke>();
	final Map<String, String> names = new HashMap<String, String>(); // userid -> name
	final List<String[]> comments = new ArrayList<String[]>();
	final File dir;
	HttpServer server;

	public JokeServer(File data) throws IOException {
		dir = data.getAbsoluteFile().getParentFile();
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", 5);
			Joke j = new Joke();
			j.id = Integer.parseInt(f[0].trim());
			j.date = f[1];
			j.tag = f[2];
			j.title = f[3];
			j.body = f[4];
			jokes.put(j.id, j);
		}
	}

	/** Starts on the loopback address; port 0 takes a free one. */
	public JokeServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		JokeServer s = new JokeServer(new File(args[0]))
				.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("joke server on 127.0.0.1:" + s.port());
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String[] p = ex.getRequestURI().getRawPath().split("/");
			for (int i = 0; i < p.length; i++) {
				p[i] = URLDecoder.decode(p[i], "UTF-8");
			}
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (p.length == 3 && p[1].equals("img")) {
				send(ex, Files.readAllBytes(new File(dir, p[2]).toPath()), "image/png");
			} else if (p.length == 3 && p[1].equals("joke")) {
				send(ex, page(find(p[2]), base).getBytes(StandardCharsets.UTF_8), "text/html");
			} else if (p.length == 4 && p[1].equals("old")) {
				send(ex, find(p[3]).body.getBytes(StandardCharsets.UTF_8), "text/plain");
			} else if (p.length >= 4 && p[1].equals("humor")) {
				humor(ex, p[2], p[3], p, base);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (IllegalArgumentException | NoSuchFileException e) {
			ex.sendResponseHeaders(404, -1);
		}
		ex.close();
	}

	void humor(HttpExchange ex, String action, String user, String[] p, String base)
			throws IOException {
		String arg = p.length > 4 ? p[4] : "";
		List<Joke> desc = new ArrayList<Joke>(jokes.descendingMap().values());
		if (action.equals("home") || action.equals("refreshhome")) {
			sendList(ex, desc.subList(0, Math.min(PAGE, desc.size())), "");
		} else if (action.equals("more")) {
			int from = Math.min(Integer.parseInt(arg) * PAGE, desc.size());
			sendList(ex, desc.subList(from, Math.min(from + PAGE, desc.size())), "<page>" + arg + "</page>");
		} else if (action.equals("morebyid")) {
			List<Joke> older = new ArrayList<Joke>(jokes.headMap(Integer.parseInt(arg), false).descendingMap().values());
			sendList(ex, older.subList(0, Math.min(PAGE, older.size())), "");
		} else if (action.equals("sync")) {
			long version = Long.parseLong(arg);
			List<Joke> newer = new ArrayList<Joke>();
			for (Joke j : jokes.values()) {
				if (j.id > version) {
					newer.add(j);
				}
			}
			sendList(ex, newer, "");
		} else if (action.equals("like")) {
			Joke j = find(arg);
			j.like++;
			sendList(ex, List.of(j), "");
		} else if (action.equals("hate")) {
			Joke j = find(arg);
			j.dislike++;
			send(ex, String.valueOf(j.dislike).getBytes(StandardCharsets.UTF_8), "text/plain");
		} else if (action.equals("view")) {
			send(ex, gzip(page(find(arg), base)), "text/html");
		} else if (action.equals("postcomment") && p.length == 7) {
			Joke j = find(arg);
			String[] c = { String.valueOf(comments.size() + 1), p[5], p[6],
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) };
			comments.add(0, c);
			j.comments.add(c);
			send(ex, gzip(page(j, base)), "text/html");
		} else if (action.equals("viewcomment")) {
			int from = Math.min(Integer.parseInt(arg.isEmpty() ? "0" : arg) * COMMENT_PAGE, comments.size());
			StringBuilder x = new StringBuilder("<page>" + arg + "</page>");
			for (String[] c : comments.subList(from, Math.min(from + COMMENT_PAGE, comments.size()))) {
				x.append("<comment><id>").append(c[0]).append("</id><name>").append(esc(c[1]))
						.append("</name><body>").append(esc(c[2])).append("</body><date>").append(c[3])
						.append("</date></comment>");
			}
			sendXml(ex, x.toString());
		} else if (action.equals("changeusername")) {
			boolean taken = false;
			for (Map.Entry<String, String> e : names.entrySet()) {
				taken |= e.getValue().equals(arg) && !e.getKey().equals(user);
			}
			if (!taken) {
				names.put(user, arg);
			}
			// Parser creates the user only from text right after <user> opens
			sendXml(ex, "<res>" + (taken ? 0 : 1) + "</res><user>\n<id>" + esc(user) + "</id><name>"
					+ esc(arg) + "</name></user>");
		} else {
			throw new IllegalArgumentException();
		}
	}

	Joke find(String id) {
		Joke j = jokes.get(Integer.valueOf(id.trim()));
		if (j == null) {
			throw new IllegalArgumentException();
		}
		return j;
	}

	void sendList(HttpExchange ex, List<Joke> list, String head) throws IOException {
		StringBuilder x = new StringBuilder("<size>" + jokes.size() + "</size>" + head);
		for (Joke j : list) {
			boolean changed = j.like > 0 || !j.comments.isEmpty();
			x.append("<jokenode><id>").append(j.id).append("</id><title>").append(esc(j.title))
					.append("</title><body>").append(esc(j.body)).append("</body><tag>").append(esc(j.tag))
					.append("</tag><url>").append(j.id).append("</url><date>").append(j.date)
					.append("</date><like>").append(j.like).append("</like><commentcnt>")
					.append(j.comments.size()).append("</commentcnt><username>jokes</username><dirty>")
					.append(changed ? 1 : 0).append("</dirty><contentversion>").append(j.id)
					.append("</contentversion></jokenode>");
		}
		sendXml(ex, x.toString());
	}

	void sendXml(HttpExchange ex, String body) throws IOException {
		send(ex, gzip("<?xml version=\"1.0\" encoding=\"UTF-8\"?><jokes>" + body + "</jokes>"), "text/xml");
	}

	String page(Joke j, String base) {
		StringBuilder h = new StringBuilder("<html><body style=\"color:#ddd;background:#1e1e1e\"><h3>")
				.append(esc(j.title)).append("</h3><p>").append(esc(j.body)).append("</p><p>")
				.append(j.like).append(" likes</p><p><a href=\"!pre\">Previous</a> | <a href=\"!next\">Next</a> | "
						+ "<a href=\"!like\">Like</a> | <a href=\"!comment\">Comment</a> | <a href=\"!share\">Share</a> | "
						+ "<a href=\"!showmenu\">Menu</a></p><p><a href=\"!img:")
				.append(base).append("/img/joke.png\">Picture</a> | <a href=\"").append(base).append("/joke/")
				.append(j.id).append("\">Web page</a></p><ul>");
		for (String[] c : j.comments) {
			h.append("<li>").append(esc(c[1])).append(": ").append(esc(c[2])).append("</li>");
		}
		return h.append("</ul></body></html>").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static byte[] gzip(String s) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(b);
		z.write(s.getBytes(StandardCharsets.UTF_8));
		z.close();
		return b.toByteArray();
	}

	static void send(HttpExchange ex, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
