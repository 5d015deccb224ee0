/*
 * Search filter whose text the scanner compiles as the pattern that resource names must match. It
 * replaces the default .*\.yml.
 */
package brirolia.scanner;

import org.jetbrains.annotations.NotNull;

public class FilterSimulationsByRegex implements SearchFilter {
    private String regexString;

    public FilterSimulationsByRegex(String regexString) {
        this.regexString = regexString;
    }

    @NotNull
    @Override
    public String filter() {
        return regexString;
    }

    @Override
    public SimulationFilterType filterType() {
        return SimulationFilterType.FilterByRegex;
    }

}
