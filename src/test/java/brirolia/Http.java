/*
 * Gives the tests a port to start a simulator on, a WSSimulation with only method, path and
 * response set, and blocking requests whose body is read as a string.
 */
package brirolia;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Test helper: free ports, simulations built in code, and plain HTTP calls to a simulator.
 */
final class Http {
    /**
     * One client serves every send; forcing HTTP/1.1 keeps it from offering an HTTP/2 upgrade to
     * the simulator.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

    static int freePort() throws IOException {
        // Port 0 lets the system pick a free port; the socket closes on return, so the port is
        // free but not reserved when the simulator binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static WSSimulation simulation(HttpMethod httpMethod, String path, String response) {
        WSSimulation simulation = new WSSimulation();
        simulation.httpMethod = httpMethod;
        simulation.path = path;
        simulation.response = response;
        return simulation;
    }

    static HttpResponse<String> send(int port, String method, String path, String body) throws IOException, InterruptedException {
        // The path is appended as given, so it must begin with "/".
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
                .method(method, HttpRequest.BodyPublishers.ofString(body))
                .build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    static HttpResponse<String> get(int port, String path) throws IOException, InterruptedException {
        return send(port, "GET", path, "");
    }
}
