// Stands in for the remote host of the OCR language models: a small HTTP file server (the JDK's
// com.sun.net.httpserver) serving one folder on 127.0.0.1 at a given port, so that model downloads
// never leave this machine. Run: java stubs.FileServer FOLDER PORT
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {

    private final HttpServer server;

    /** Serves the files under root at http://127.0.0.1:port/PATH; port 0 picks a free one. */
    public FileServer(final File root, int port) throws IOException {
        final String rootPath = root.getCanonicalPath() + File.separator;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(rootPath, exchange.getRequestURI().getPath()).getCanonicalFile();
                if (!file.isFile() || !file.getPath().startsWith(rootPath)) {
                    exchange.sendResponseHeaders(404, -1);
                } else if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
                exchange.close();
            }
        });
    }

    public FileServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        FileServer server = new FileServer(new File(args[0]), Integer.parseInt(args[1])).start();
        System.out.println("Serving " + args[0] + " on http://127.0.0.1:" + server.getPort() + "/");
    }
}
