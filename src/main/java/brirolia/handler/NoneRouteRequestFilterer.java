/*
 * Request filter that matches every request and ignores both the simulation and the request.
 */
package brirolia.handler;

import org.jetbrains.annotations.NotNull;

import spark.Request;

import brirolia.WSSimulation;

public class NoneRouteRequestFilterer implements RouteRequestFilterer {
    @Override
    public boolean filter(@NotNull WSSimulation simulation, Request request) {
        return true;
    }
}
