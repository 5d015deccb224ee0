/*
 * Drives BaseHandler end to end: each test starts a simulator on a fresh free port, adds
 * simulations built with Http.simulation, sends real HTTP requests and checks status, body,
 * headers, timing and the simulation's context. Shutting down after every test frees the port and
 * restarts ids for the next one.
 */
package brirolia;

import static brirolia.Http.freePort;
import static brirolia.Http.send;
import static brirolia.Http.simulation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * How brirolia.handler.BaseHandler answers, over HTTP through a simulator.
 */
class BaseHandlerTest {
    private int port;
    private Simulator simulator;

    @BeforeEach
    void start() throws Exception {
        port = freePort();
        simulator = BriroLia.simulator(port);
    }

    @AfterEach
    void shutdown() {
        simulator.shutdownAll();
    }

    @Test
    void answersEveryMethod() throws Exception {
        for (HttpMethod method : HttpMethod.values()) {
            WSSimulation simulation = simulation(method, "/resource", "answer to " + method);
            // 210 plus the ordinal gives each method its own status, 210 for get through 215 for
            // head, so a response shows which simulation answered.
            simulation.responseCode = 210 + method.ordinal();
            simulation.consumes = "application/json";
            simulator.add(simulation);
        }
        for (HttpMethod method : HttpMethod.values()) {
            HttpResponse<String> response = send(port, method.name().toUpperCase(), "/resource", "");
            assertEquals(210 + method.ordinal(), response.statusCode(), method.name());
            // A HEAD response has no body, so the client reads an empty string although the
            // simulation has one.
            assertEquals(method == HttpMethod.head ? "" : "answer to " + method, response.body());
            assertEquals("application/json", response.headers().firstValue("Content-Type").orElse(""), method.name());
        }
    }

    @Test
    void filterAndPriorityChooseTheAnswer() throws Exception {
        // low keeps its default priority, which must rank after 1 for "high" to win the book
        // request.
        WSSimulation low = containing("book", "low");
        WSSimulation high = containing("book", "high");
        high.priority = 1;
        // tie has the same priority as high but is added after it, so it never answers.
        WSSimulation tie = containing("book", "tie");
        tie.priority = 1;
        WSSimulation pen = containing("pen", "pen");
        pen.priority = 5;
        for (WSSimulation simulation : List.of(low, high, tie, pen)) {
            simulator.add(simulation);
        }

        // "a book" is accepted by low, high and tie; high has the lowest value, 1, and was added
        // before tie.
        assertEquals("high", send(port, "POST", "/orders", "a book").body());
        assertEquals("pen", send(port, "POST", "/orders", "a pen").body());
        // "a cup" passes no filter, so the handler answers 404 with an empty body.
        HttpResponse<String> none = send(port, "POST", "/orders", "a cup");
        assertEquals(404, none.statusCode());
        assertEquals("", none.body());
        // Only the winners are counted; filtered-out and losing simulations are not invoked.
        assertEquals(List.of(0, 1, 0, 1), List.of(low.wsSimulationContext.callCount(), high.wsSimulationContext.callCount(),
                tie.wsSimulationContext.callCount(), pen.wsSimulationContext.callCount()));
    }

    /**
     * Builds a POST /orders simulation answered only when its contains filter accepts the request,
     * which these tests show is matched against the request body.
     */
    private static WSSimulation containing(String filter, String response) {
        WSSimulation simulation = simulation(HttpMethod.post, "/orders", response);
        simulation.request.filterType = RouteRequestFilterType.contains;
        simulation.request.filter = filter;
        return simulation;
    }

    @Test
    void latencyDelaysTheAnswer() throws Exception {
        WSSimulation slow = simulation(HttpMethod.get, "/slow", "late");
        slow.latency = "400";
        simulator.add(slow);
        long started = System.nanoTime();
        assertEquals("late", send(port, "GET", "/slow", "").body());
        // Only a lower bound is asserted, because sleep guarantees the minimum but not the
        // maximum.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started) >= 400);
    }

    @Test
    void contextRecordsCallsAndReleasesWaiters() throws Exception {
        WSSimulationContext context = simulator.add(simulation(HttpMethod.post, "/events", "ok"));
        // Before any call, lastMessage is an empty string, not null.
        assertEquals("", context.lastMessage());

        Thread waiter = new Thread(() -> context.blockUntilCalled(30, TimeUnit.SECONDS));
        waiter.start();
        // Polls until the waiter is parked in its timed wait, so the request is sent while
        // blockUntilCalled is already waiting.
        while (waiter.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(10);
        }
        send(port, "POST", "/events", "one");
        // The join is bounded so that a waiter that is never released fails the assertion instead
        // of holding the test for 30 seconds.
        waiter.join(5_000);
        assertFalse(waiter.isAlive(), "blockUntilCalled was not released by the call");
        send(port, "POST", "/events", "two");
        assertEquals(2, context.callCount());
        assertEquals("two", context.lastMessage());
        // messages keeps every request body in call order.
        assertEquals(List.of("one", "two"), context.messages());

        long started = System.nanoTime();
        // Earlier calls do not release a new wait: with no call after this point it returns only
        // after the full 200 ms, without throwing.
        context.blockUntilCalled(200, TimeUnit.MILLISECONDS);
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started) >= 200);
    }
}
