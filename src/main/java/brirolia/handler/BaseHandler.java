/*
 * Holds the simulations registered for one path and method and chooses an answer per request. Each
 * simulation's request filterType selects a RouteRequestFilterer from a static table shared by
 * every handler, the accepted simulations compete on priority, and the winner records the call,
 * waits its latency, then sets status, content type and body.
 */
package brirolia.handler;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spark.Request;
import spark.Response;

import brirolia.RouteRequestFilterType;
import brirolia.WSSimulation;

/**
 * Answers the requests of one path and method with the simulations added for them.
 */
public class BaseHandler {
    private static final Logger LOG = LoggerFactory.getLogger(BaseHandler.class);
    /**
     * The table is filled once in the static block and only read afterwards, from every request
     * thread.
     */
    private static final Map<RouteRequestFilterType, RouteRequestFilterer> FILTERERS = new EnumMap<>(RouteRequestFilterType.class);

    static {
        FILTERERS.put(RouteRequestFilterType.none, new NoneRouteRequestFilterer());
        FILTERERS.put(RouteRequestFilterType.contains, new ContainsRouteRequestFilterer());
    }

    // Added from the test thread while Spark's threads read it.
    private final List<WSSimulation> routes = new CopyOnWriteArrayList<>();

    public void addRoute(@NotNull WSSimulation simulation) {
        routes.add(simulation);
    }

    public int routeCount() {
        return routes.size();
    }

    /**
     * Of the simulations whose filter accepts the request, the lowest priority value answers; on a
     * tie the one added first. None accepting gives 404 with an empty body.
     */
    public Object processRequest(@NotNull Request request, @NotNull Response response) throws InterruptedException {
        // Stream.min keeps the first of equal elements and the list keeps add order, so with
        // priorities 1 and 1 the earlier add wins, and 5 loses to both.
        Optional<WSSimulation> match = routes.stream()
                .filter(simulation -> FILTERERS.get(simulation.request.filterType).filter(simulation, request))
                .min(Comparator.comparingInt(simulation -> simulation.priority));
        if (match.isEmpty()) {
            LOG.info("no simulation accepts {} {}", request.requestMethod(), request.pathInfo());
            response.status(404);
            return "";
        }
        WSSimulation simulation = match.get();
        // The call is recorded before the delay, so the context shows it while the response is
        // still pending.
        simulation.wsSimulationContext.simulationInvoked(request.body());
        // The latency was checked as all digits by BriroLiaValidation, so "400" here holds this
        // request thread for at least 400 ms.
        Thread.sleep(Long.parseLong(simulation.latency));
        response.status(simulation.responseCode);
        response.type(simulation.consumes);
        return simulation.response;
    }
}
