/*
 * Request filter that matches only when the body is non-empty and contains the simulation's filter
 * text, with case kept. An empty body never matches.
 */
package brirolia.handler;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spark.Request;

import brirolia.WSSimulation;

public class ContainsRouteRequestFilterer implements RouteRequestFilterer {
    @Override
    public boolean filter(@NotNull WSSimulation simulation, @Nullable Request request) {
        return StringUtils.isNotEmpty(request.body()) && request.body().contains(simulation.request.filter);
    }
}
