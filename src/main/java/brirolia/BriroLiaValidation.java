/*
 * Rejects a simulation with no path or with a latency that is not all digits, before any handler
 * is set up for it.
 */
package brirolia;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Checks a simulation before BriroLiaHandlerService registers anything for it.
 */
public final class BriroLiaValidation {

    /**
     * Throws IllegalArgumentException for a simulation without a path, or whose latency is not a
     * whole number of milliseconds.
     */
    public static void validate(@NotNull WSSimulation simulation) {
        if (simulation.path == null) {
            throw new IllegalArgumentException("Simulation has no path: " + simulation);
        }
        // isNumeric is false for null, an empty string, "1.5" or "-1", so only values such as
        // "400" reach the Long.parseLong in BaseHandler.
        if (!StringUtils.isNumeric(simulation.latency)) {
            throw new IllegalArgumentException("Simulation latency is not a whole number of milliseconds: " + simulation);
        }
    }
}
