/*
 * Wraps one BriroLiaHandlerService and passes every call to it, so ports, simulations and their
 * ids all live in that service. A port given to setPort receives the adds that follow it, while
 * earlier ports keep the simulations they already got.
 */
package brirolia;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * What a test suite holds: serves the simulations added to it on the ports set on it.
 */
public class Simulator {
    private final BriroLiaHandlerService handlerService = new BriroLiaHandlerService();

    /**
     * Starts serving on this port; later adds go to it.
     */
    public void setPort(int port) {
        handlerService.assignedPort(port);
    }

    @NotNull
    public WSSimulationContext add(@NotNull WSSimulation simulation) {
        // Returns the context the service creates for the simulation; its id counts from 1 in add
        // order, and it records the calls.
        return handlerService.add(simulation);
    }

    /**
     * Stops every port and forgets every simulation; the next add gets id 1.
     */
    public void shutdownAll() {
        handlerService.shutdownAll();
    }

    public int validSimulationCount() {
        return handlerService.validSimulationCount();
    }

    public WSSimulation getWSSimulation(int simulationId) {
        return handlerService.getWSSimulation(simulationId);
    }

    /**
     * Gives the id that getWSSimulation accepts, or -1 when no simulation has that path and
     * method.
     */
    public int findSimulationIdByPath(@NotNull String path, @NotNull HttpMethod httpMethod) {
        return handlerService.findSimulationIdByPath(path, httpMethod);
    }

    /**
     * A name that matches nothing throws SimulationNotFoundException rather than returning null.
     */
    public WSSimulation findSimulationByName(@NotNull String name) {
        return handlerService.findSimulationByName(name);
    }

    @NotNull
    public Collection<WSSimulation> findSimulationsNamespace(@NotNull String namespace) {
        return handlerService.findSimulationsNamespace(namespace);
    }
}
