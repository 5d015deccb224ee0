/*
 * Content filter that keeps simulations whose path equals the given text exactly, with no case
 * folding or pattern matching.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

import brirolia.WSSimulation;

public class FilterByPath implements SimulationContentFilter {
    private String pathFilter;

    public FilterByPath(@NotNull String pathFilter) {
        this.pathFilter = pathFilter;
    }

    @Override
    public boolean include(@NotNull WSSimulation wsSimulation) {
        return pathFilter.equals(wsSimulation.path);
    }
}
