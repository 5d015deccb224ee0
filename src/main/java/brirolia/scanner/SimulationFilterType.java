/*
 * Kinds of scanner filter. The scanner compares against these to pick out search filters.
 */
package brirolia.scanner;

public enum SimulationFilterType {
    CompositeFilter,
    FilterByRegex,
    FilterByPackagePrefix,
    SimulationContentFilter,
}
