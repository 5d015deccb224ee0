/*
 * Static factories for scanner filters, so callers can write filters(byRegex(...), byName(...))
 * and pass the result to SimulationScanner.classPathScanner.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

public final class SimulationFilters {

    @NotNull
    public static CompositeFilter filters(@NotNull SimulationFilter... simulationFilters) {
        // Throws IllegalStateException if any argument is itself a CompositeFilter.
        return new CompositeFilter(simulationFilters);
    }

    @NotNull
    public static FilterSimulationsByRegex byRegex(@NotNull String regex) {
        return new FilterSimulationsByRegex(regex);
    }

    @NotNull
    public static FilterSimulationsByPackagePrefix byPackagePrefix(@NotNull String prefix) {
        return new FilterSimulationsByPackagePrefix(prefix);
    }

    @NotNull
    public static FilterByPath byPath(@NotNull String pathFilter) {
        return new FilterByPath(pathFilter);
    }

    @NotNull
    public static FilterByName byName(@NotNull String nameFilter) {
        return new FilterByName(nameFilter);
    }

    /**
     * Matches one entry of a simulation's comma-separated forTest list, not the whole field.
     */
    @NotNull
    public static FilterByForTest forTest(@NotNull String forTestFilter) {
        return new FilterByForTest(forTestFilter);
    }

    /**
     * Prefix match, so byNamespace("orders") also keeps "orders.eu".
     */
    @NotNull
    public static FilterByNamespace byNamespace(@NotNull String namespaceFilter) {
        return new FilterByNamespace(namespaceFilter);
    }

}
