/*
 * Decides whether an incoming Spark request matches a simulation's request filter settings.
 */
package brirolia.handler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import spark.Request;

import brirolia.WSSimulation;

public interface RouteRequestFilterer {
    boolean filter(@NotNull WSSimulation simulation, @Nullable Request request);
}
