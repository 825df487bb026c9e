// Stand-in for two servers that can't be had here: the Goo keyword feed that GooAPI reads and
// Yahoo's image search V1 that YahooImage asks. It listens on this machine only and answers from
// the blank images in stubs/images: the keywords are the words of their file names, and a search
// finds the images whose names hold every word of the query. main() starts it, then the sketch,
// and it ends with the sketch.
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GooYahooStandIn {
	static final String ADDRESS = "http://localhost:18642";
	static final File IMAGES = new File("stubs/images");

	public static void main(String[] args) throws IOException {
		start();
		sbpv_goo_yahoo.main(args);
	}
	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18642), 0);
		server.createContext("/goo/keywords.rdf", e -> answer(e, "application/rdf+xml", feed().getBytes("UTF-8")));
		server.createContext("/ImageSearchService/V1/imageSearch", e -> answer(e, "text/xml", imageSearch(e.getRequestURI().getRawQuery()).getBytes("UTF-8")));
		server.createContext("/images/", e -> {
			File file = new File(IMAGES, new File(e.getRequestURI().getPath()).getName());
			answer(e, "image/png", file.isFile() ? Files.readAllBytes(file.toPath()) : null);
		});
		server.start();
		return server;
	}
	static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		if (body == null) {exchange.sendResponseHeaders(404, -1); exchange.close(); return;}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
	static String[] names() {
		String[] names = IMAGES.list((dir, name) -> name.endsWith(".png"));
		Arrays.sort(names);
		return names;
	}
	static String[] words(String name) {
		return name.substring(0, name.length()-4).split("-");
	}
	// RSS 1.0: a channel (its title first), then one item a keyword (its title first).
	static String feed() {
		TreeSet<String> keywords = new TreeSet<String>();
		for (String name : names()) keywords.addAll(Arrays.asList(words(name)));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\">\n");
		xml.append("<channel><title>keywords of the day</title><link>"+ADDRESS+"/goo/keywords.rdf</link></channel>\n");
		for (String keyword : keywords) xml.append("<item><title>"+keyword+"</title><link>"+ADDRESS+"/goo/keywords.rdf#"+keyword+"</link></item>\n");
		return xml.append("</rdf:RDF>\n").toString();
	}
	// A ResultSet whose Result children stand in the order YahooImage reads them by index.
	static String imageSearch(String rawQuery) throws IOException {
		HashMap<String, String> query = new HashMap<String, String>();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			String[] keyvalue = pair.split("=", 2);
			query.put(keyvalue[0], keyvalue.length > 1 ? URLDecoder.decode(keyvalue[1], "UTF-8") : "");
		}
		String words = query.getOrDefault("query", "").trim();
		ArrayList<String> found = new ArrayList<String>();
		for (String name : names()) {
			if (!words.isEmpty() && Arrays.asList(words(name)).containsAll(Arrays.asList(words.split("\\s+")))) found.add(name);
		}
		int start = Math.max(Integer.parseInt(query.getOrDefault("start", "1")), 1), results = Integer.parseInt(query.getOrDefault("results", "10"));
		int last = Math.min(found.size(), start-1+results);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<ResultSet totalResultsAvailable=\""+found.size()+"\" totalResultsReturned=\""+Math.max(last-start+1, 0)+"\" firstResultPosition=\""+start+"\">\n");
		for (int i=start-1; i<last; i++) {
			File file = new File(IMAGES, found.get(i));
			BufferedImage image = ImageIO.read(file);
			String url = ADDRESS+"/images/"+file.getName(), size = "<Height>"+image.getHeight()+"</Height><Width>"+image.getWidth()+"</Width>";
			xml.append("<Result><Title>"+file.getName()+"</Title><Summary>"+String.join(" ", words(file.getName()))+"</Summary><Url>"+url+"</Url><ClickUrl>"+url+"</ClickUrl><RefererUrl>"+url+"</RefererUrl>");
			xml.append("<FileSize>"+file.length()+"</FileSize><FileFormat>png</FileFormat>"+size+"<Thumbnail><Url>"+url+"</Url>"+size+"</Thumbnail></Result>\n");
		}
		return xml.append("</ResultSet>\n").toString();
	}
}
