/*
 * Content filter that keeps simulations whose name equals the given text exactly, with case kept
 * and no patterns.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

import brirolia.WSSimulation;

public class FilterByName implements SimulationContentFilter {
    private String nameFilter;

    public FilterByName(@NotNull String nameFilter) {
        this.nameFilter = nameFilter;
    }

    @Override
    public boolean include(@NotNull WSSimulation wsSimulation) {
        return nameFilter.equals(wsSimulation.name);
    }
}
