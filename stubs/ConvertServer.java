// Stand-in for the app's conversion server, not the real service: it hands each conversion on to
// LibreOffice. Start it with `java stubs/ConvertServer.java`; it listens on localhost:8090, as the
// app's server_url says. POST /convert?name=FILE&format=FORMAT with the file's bytes as the body
// answers 200 with the converted file, or 500 with LibreOffice's output when nothing came out.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class ConvertServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		server.createContext("/convert", ConvertServer::convert);
		server.start();
		System.out.println("ConvertServer listening on localhost:8090");
	}

	private static void convert(HttpExchange exchange) throws IOException {
		Path work = Files.createTempDirectory("convert");
		try {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(parts[0], URLDecoder.decode(parts[1], "UTF-8"));
			}
			String name = new File(query.get("name")).getName();
			String format = query.get("format");
			Path input = work.resolve(name);
			Files.copy(exchange.getRequestBody(), input);
			Process soffice = new ProcessBuilder("soffice", "-env:UserInstallation=" + work.resolve("profile").toUri(),
					"--headless", "--convert-to", format, "--outdir", work.resolve("out").toString(), input.toString())
					.redirectErrorStream(true).start();
			String log = new String(soffice.getInputStream().readAllBytes()).trim();
			soffice.waitFor();
			Path output = work.resolve("out").resolve(name.replaceFirst("\\.[^.]*$", "") + "." + format);
			if (Files.exists(output)) {
				answer(exchange, 200, Files.readAllBytes(output));
			} else {
				answer(exchange, 500, ("LibreOffice wrote no " + format + " file: " + log).getBytes());
			}
		} catch (Exception e) {
			answer(exchange, 500, String.valueOf(e).getBytes());
		} finally {
			try (Stream<Path> files = Files.walk(work)) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
