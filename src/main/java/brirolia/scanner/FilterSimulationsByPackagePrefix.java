/*
 * Search filter whose text the scanner gives to Reflections as the package prefix that limits
 * which classpath resources are scanned.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

public class FilterSimulationsByPackagePrefix implements SearchFilter {
    private String packagePrefix;

    public FilterSimulationsByPackagePrefix(String packagePrefix) {
        this.packagePrefix = packagePrefix;
    }

    @NotNull
    @Override
    public String filter() {
        return packagePrefix;
    }

    @Override
    public SimulationFilterType filterType() {
        return SimulationFilterType.FilterByPackagePrefix;
    }
}
