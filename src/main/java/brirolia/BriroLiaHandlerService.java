/*
 * Turns simulations into HTTP routes on a Spark service and keeps them in a registry keyed by id.
 * assignedPort must run before add: it creates the Spark service for a port and makes that port
 * current. add validates a simulation, gives it the next id and attaches it to a handler that is
 * shared by every simulation with the same path and method. A Spark route is bound only when that
 * handler's routeCount() is 1. The lookup methods query the registry by id, path, namespace or
 * name, and shutdownAll stops every service and resets all state.
 */
package brirolia;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import spark.Service;

import brirolia.handler.BaseHandler;

public class BriroLiaHandlerService {
    /**
     * Last id handed out; it is pre-incremented, so the first simulation gets 1 and the third gets
     * 3, and shutdownAll resets it to 0.
     */
    private int counter = 0;
    /**
     * Keyed by the path, then "::", then the method, so simulations on the same path with
     * different methods get separate handlers.
     */
    private Map<String, BaseHandler> handlers = new HashMap<>();
    private Map<Integer, WSSimulation> validSimulations = new HashMap<>();
    private static final Logger LOG = LoggerFactory.getLogger(BriroLiaHandlerService.class);
    /**
     * setupRoute fetches the service for this port, so add only works after assignedPort has set
     * it.
     */
    private int assignedPort = 0;
    private Map<Integer, Service> simulationServers = new HashMap<>();

    void assignedPort(int port) {
        assignedPort = port;
        // The Spark service's pool is capped at 10 threads.
        simulationServers.put(port, igniteService(port, 10));
    }

    @NotNull
    private Service igniteService(int port, int threads) {
        return Service.ignite().port(port).threadPool(threads);
    }

    public WSSimulationContext add(@NotNull WSSimulation simulation) {
        // Validation runs before any registration, so if it throws, no id, handler or route is
        // created.
        BriroLiaValidation.validate(simulation);
        return setupRoute(simulation);
    }

    private WSSimulationContext setupRoute(@NotNull WSSimulation simulation) {
        Service simulationServer = simulationServers.get(assignedPort);
        // lookupHandler has already added this simulation to the handler, so routeCount() here
        // counts it too.
        final BaseHandler handler = lookupHandler(simulation);
        validSimulations.put(++counter, simulation);
        simulation.wsSimulationContext.id = counter;
        // Later simulations on the same path and method skip route binding, because the route
        // bound earlier calls processRequest on this same handler instance.
        if (handler.routeCount() == 1) {
            switch (simulation.httpMethod) {
                case get:
                    simulationServer.get(simulation.path, handler::processRequest);
                    LOG.info("GET {} now listening", simulation.path);
                    break;
                case post:
                    simulationServer.post(simulation.path, handler::processRequest);
                    LOG.info("POST {} now listening", simulation.path);
                    break;
                case put:
                    simulationServer.put(simulation.path, handler::processRequest);
                    LOG.info("PUT {} now listening", simulation.path);
                    break;
                case patch:
                    simulationServer.patch(simulation.path, handler::processRequest);
                    LOG.info("PATCH {} now listening", simulation.path);
                    break;
                case delete:
                    simulationServer.delete(simulation.path, handler::processRequest);
                    LOG.info("DELETE {} now listening", simulation.path);
                    break;
                case head:
                    simulationServer.head(simulation.path, handler::processRequest);
                    LOG.info("HEAD {} now listening", simulation.path);
                    break;
            }
            // Spark starts its server in the background on the first route; add returns once it listens.
            simulationServer.awaitInitialization();
        }
        return simulation.wsSimulationContext;
    }

    private BaseHandler lookupHandler(@NotNull WSSimulation wsSimulation) {
        // Creates the handler on first use of a key and reuses it afterwards.
        BaseHandler baseHandler = handlers.computeIfAbsent(wsSimulation.path + "::" + wsSimulation.httpMethod, s -> new BaseHandler());
        baseHandler.addRoute(wsSimulation);
        return baseHandler;
    }

    void shutdownAll() {
        // Every service gets its stop call before any wait begins, so the services wind down in
        // parallel.
        simulationServers.forEach((port, service) -> service.stop());
        // Stopping is asynchronous too; wait so that the ports are free again on return.
        simulationServers.forEach((port, service) -> service.awaitStop());
        simulationServers.clear();
        validSimulations.clear();
        handlers.clear();
        // Ids restart at 1 after a shutdown.
        counter = 0;
    }

    int validSimulationCount() {
        return validSimulations.size();
    }

    @Nullable
    WSSimulation getWSSimulation(final int simulationId) {
        // An unknown id raises SimulationNotFoundException and no null is returned.
        WSSimulation wsSimulation = validSimulations.get(simulationId);
        if (wsSimulation == null) {
            throw new SimulationNotFoundException(simulationId);
        }
        return wsSimulation;
    }

    public int findSimulationIdByPath(@NotNull final String path, @NotNull final HttpMethod httpMethod) {
        // The path comparison ignores case and the method must be equal. The first hit in HashMap
        // iteration order wins, and -1 means no match.
        return validSimulations.entrySet().stream()
                .filter(e -> e.getValue().path.equalsIgnoreCase(path) && e.getValue().httpMethod.equals(httpMethod))
                .findFirst()
                .map(Map.Entry::getKey)
                .orElse(-1);
    }

    @NotNull
    Collection<WSSimulation> findSimulationsNamespace(@NotNull final String namespace) {
        // Prefix match that keeps case, so an empty namespace argument matches every simulation.
        return validSimulations.entrySet().stream()
                .filter(e -> e.getValue().namespace.startsWith(namespace))
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
    }

    @NotNull
    public Map<Integer, WSSimulation> validSimulations() {
        // Returns the live map, so changes made through it alter the registry.
        return validSimulations;
    }

    public WSSimulation findSimulationByName(@NotNull final String name) {
        // When no name matches, the id -1 is passed on. Ids start at 1, so this ends in
        // SimulationNotFoundException(-1).
        return getWSSimulation(validSimulations.entrySet().stream()
                .filter(e -> name.equalsIgnoreCase(e.getValue().name))
                .findFirst()
                .map(Map.Entry::getKey)
                .orElse(-1));
    }
}
