/*
 * Groups several filters so the scanner can pull out the search filters and the content filters
 * separately by type. Any CompositeFilter among the arguments is rejected, so grouping stays one
 * level deep.
 */
package brirolia.scanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CompositeFilter implements SimulationFilter {
    private List<SimulationFilter> filterList = new ArrayList<>();

    public CompositeFilter(@NotNull SimulationFilter... filters) {
        checkConflicts(filters);
        // Arguments keep their order. This matters because the scanner uses only the first regex
        // filter and the first package-prefix filter it finds.
        filterList.addAll(Arrays.asList(filters));
    }

    @NotNull
    public List<SearchFilter> searchFilters() {
        // Each call builds a new list, and content filters are left out.
        return filterList.stream()
                .filter(simulationFilter -> simulationFilter instanceof SearchFilter)
                .map(simulationFilter -> (SearchFilter) simulationFilter)
                .collect(Collectors.toList());
    }

    @NotNull
    public List<SimulationContentFilter> simulationContentFilters() {
        return filterList.stream()
                .filter(simulationFilter -> simulationFilter instanceof SimulationContentFilter)
                .map(simulationFilter -> (SimulationContentFilter) simulationFilter)
                .collect(Collectors.toList());
    }

    private void checkConflicts(SimulationFilter[] filters) {
        for (SimulationFilter filter : filters) {
            if (filter instanceof CompositeFilter) {
                // Thrown before anything is stored, so no partly built composite escapes.
                throw new IllegalStateException("Nested Composite Filters is not allowed");
            }
        }
    }

    @Override
    public SimulationFilterType filterType() {
        return SimulationFilterType.CompositeFilter;
    }
}
