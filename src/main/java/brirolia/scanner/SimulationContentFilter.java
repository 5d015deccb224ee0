package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

import brirolia.WSSimulation;

/**
 * Filter applied to parsed simulations. Implementations that keep the default filterType are
 * tagged as content filters.
 */
public interface SimulationContentFilter extends SimulationFilter {
    boolean include(@NotNull WSSimulation wsSimulation);

    @Override
    default SimulationFilterType filterType() {
        return SimulationFilterType.SimulationContentFilter;
    }
}
