/*
 * Covers the Simulator life cycle through BriroLia: starting on a port or setting it later,
 * refusing invalid simulations without side effects, the lookup methods, and serving several ports
 * until shutdownAll frees them for reuse. A test may open two simulators, so each one that is set
 * is shut down after the test.
 */
package brirolia;

import static brirolia.Http.freePort;
import static brirolia.Http.get;
import static brirolia.Http.simulation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ConnectException;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SimulatorTest {
    private Simulator simulator;
    private Simulator other;

    @AfterEach
    void shutdown() {
        if (simulator != null) {
            simulator.shutdownAll();
        }
        if (other != null) {
            other.shutdownAll();
        }
    }

    @Test
    void answersRightAfterAdd() throws Exception {
        int port = freePort();
        simulator = BriroLia.simulator(port);
        simulator.add(simulation(HttpMethod.get, "/ping", "pong"));
        // The first request right after add already gets the answer, with no wait in between.
        assertEquals("pong", get(port, "/ping").body());

        int laterPort = freePort();
        // A simulator made without a port gets one from setPort before its first add.
        other = BriroLia.simulator();
        other.setPort(laterPort);
        other.add(simulation(HttpMethod.get, "/later", "set later"));
        assertEquals("set later", get(laterPort, "/later").body());
    }

    @Test
    void refusesInvalidSimulationAndLeavesNothingBehind() throws Exception {
        int port = freePort();
        simulator = BriroLia.simulator(port);
        WSSimulation noPath = simulation(HttpMethod.get, null, "");
        noPath.name = "no-path";
        WSSimulation fractionalLatency = simulation(HttpMethod.get, "/slow", "");
        fractionalLatency.name = "fractional";
        fractionalLatency.latency = "1.5";

        // The message must name the simulation, since the assertion looks for "no-path" and
        // "fractional" in it.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> simulator.add(noPath)).getMessage().contains("no-path"));
        assertTrue(assertThrows(IllegalArgumentException.class, () -> simulator.add(fractionalLatency)).getMessage().contains("fractional"));
        // Neither refused add is counted.
        assertEquals(0, simulator.validSimulationCount());

        // Refused adds use up no id, so the first valid add still gets 1.
        assertEquals(1, simulator.add(simulation(HttpMethod.get, "/ok", "ok")).id);
        assertEquals("ok", get(port, "/ok").body());
        // The port is open, but /slow was never registered, so it answers 404 instead of refusing
        // the connection.
        assertEquals(404, get(port, "/slow").statusCode());
    }

    @Test
    void findsAddedSimulations() throws Exception {
        simulator = BriroLia.simulator(freePort());
        WSSimulation orders = simulation(HttpMethod.post, "/Orders", "");
        orders.name = "Orders";
        orders.namespace = "shop.orders";
        WSSimulation users = simulation(HttpMethod.get, "/users", "");
        users.namespace = "shop.users";
        WSSimulation health = simulation(HttpMethod.get, "/health", "");
        health.namespace = "ops";
        simulator.add(orders);
        simulator.add(users);
        simulator.add(health);

        assertEquals(3, simulator.validSimulationCount());
        // Ids follow add order: orders 1, users 2, health 3.
        assertEquals(users, simulator.getWSSimulation(2));
        // A missing id throws, with that id in getRequestId.
        assertEquals(99, assertThrows(SimulationNotFoundException.class, () -> simulator.getWSSimulation(99)).getRequestId());
        // Path lookup ignores case, so "/orders" finds "/Orders", but the method must match, so
        // get gives -1.
        assertEquals(1, simulator.findSimulationIdByPath("/orders", HttpMethod.post));
        assertEquals(-1, simulator.findSimulationIdByPath("/orders", HttpMethod.get));
        assertEquals(orders, simulator.findSimulationByName("orders"));
        // A missing name throws with request id -1, since there is no id to report.
        assertEquals(-1, assertThrows(SimulationNotFoundException.class, () -> simulator.findSimulationByName("missing")).getRequestId());
        // Paths are sorted so the order the namespace lookup returns does not matter; health in
        // ops is left out.
        List<String> shop = simulator.findSimulationsNamespace("shop").stream().map(s -> s.path).sorted().collect(Collectors.toList());
        assertEquals(List.of("/Orders", "/users"), shop);
    }

    @Test
    void servesSeveralPortsUntilShutdown() throws Exception {
        int first = freePort();
        int second = freePort();
        simulator = BriroLia.simulator(first);
        simulator.add(simulation(HttpMethod.get, "/first", "one"));
        simulator.setPort(second);
        simulator.add(simulation(HttpMethod.get, "/second", "two"));
        assertEquals("one", get(first, "/first").body());
        assertEquals("two", get(second, "/second").body());
        // Each port serves only the simulations added while it was the current one.
        assertEquals(404, get(second, "/first").statusCode());

        simulator.shutdownAll();
        assertEquals(0, simulator.validSimulationCount());
        // ConnectException shows both ports are closed, not just emptied.
        assertThrows(ConnectException.class, () -> get(first, "/first"));
        assertThrows(ConnectException.class, () -> get(second, "/second"));

        simulator.setPort(second);
        // After shutdown, setPort reopens a port, and ids start again from 1.
        assertEquals(1, simulator.add(simulation(HttpMethod.get, "/again", "again")).id);
        assertEquals("again", get(second, "/again").body());
        other = BriroLia.simulator(first);
        // Another simulator can bind the first port, so shutdownAll released it.
        other.add(simulation(HttpMethod.get, "/first", "retaken"));
        assertEquals("retaken", get(first, "/first").body());
    }
}
