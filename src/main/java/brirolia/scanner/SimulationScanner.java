/*
 * Finds simulation YAML files on the classpath and turns the matches into WSSimulation objects in
 * two stages. First, search filters narrow the resource scan: the first package-prefix filter
 * limits where Reflections looks and the first regex filter selects resource names. Without them
 * the defaults are "" and .*\.yml. Next, each candidate is read, skipped unless its text contains
 * "path:", parsed, and kept only if at least one content filter includes it. The argument may be a
 * CompositeFilter or a single filter of either kind.
 */
package brirolia.scanner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import brirolia.WSSimulation;
import brirolia.YamlToSimulation;

public class SimulationScanner {
    private static final Logger LOG = LoggerFactory.getLogger(SimulationScanner.class);

    public static Collection<WSSimulation> classPathScanner(final SimulationFilter simulationFilter) {
        List<SearchFilter> searchFilters = searchFilters(simulationFilter);
        // ResourcesScanner makes Reflections index non-class resources, which getResources then
        // matches against the regex.
        Reflections reflections = new Reflections(packagePrefixFilter(searchFilters), new ResourcesScanner());
        Set<String> candidateClasspathLocations = reflections.getResources(Pattern.compile(regexFilter(searchFilters)));
        // Resources that cannot be read or parsed drop out here and do not fail the scan.
        List<WSSimulation> candidateSimulations = classpathToSimulations(candidateClasspathLocations);
        // With no content filters every candidate is rejected. For example, passing byRegex(...)
        // alone gives an empty result even when files match.
        Collection<WSSimulation> wsSimulations = filterSimulationsByContent(candidateSimulations, simulationFilter);
        LOG.info("matched {} simulations", wsSimulations.size());
        return wsSimulations;
    }

    private static Collection<WSSimulation> filterSimulationsByContent(List<WSSimulation> candidateSimulations, SimulationFilter simulationFilter) {
        ContentFilterPredicate contentFilterPredicate = new ContentFilterPredicate(simulationContentFilters(simulationFilter));
        return candidateSimulations.stream().filter(contentFilterPredicate).collect(Collectors.toList());
    }

    private static List<WSSimulation> classpathToSimulations(Collection<String> candidateClasspathList) {
        List<WSSimulation> list = new ArrayList<>();
        for (String classPath : candidateClasspathList) {
            String yamlString = readClasspathResourceQuietly(classPath);
            // A cheap text check before parsing: a YAML file with no "path:" anywhere never
            // reaches Jackson, and neither does an unreadable resource, which reads as "".
            if (yamlString.contains("path:")) {
                WSSimulation wsSimulation = YamlToSimulation.toSimulation(classPath, yamlString);
                if (wsSimulation != null) {
                    list.add(wsSimulation);
                }
            }
        }
        return list;
    }

    @NotNull
    private static String regexFilter(@NotNull List<SearchFilter> searchFilters) {
        // Only the first regex filter counts, and any later ones are ignored.
        Optional<SearchFilter> regexFilter = searchFilters.stream().filter(searchFilter -> searchFilter.filterType() == SimulationFilterType.FilterByRegex).findFirst();
        // The default matches names ending in ".yml" only, so ".yaml" files are skipped.
        return regexFilter.map(SearchFilter::filter).orElse(".*\\.yml");
    }

    @NotNull
    private static String packagePrefixFilter(@NotNull List<SearchFilter> searchFilters) {
        Optional<SearchFilter> prefixFilter = searchFilters.stream().filter(searchFilter -> searchFilter.filterType() == SimulationFilterType.FilterByPackagePrefix).findFirst();
        return prefixFilter.map(SearchFilter::filter).orElse("");
    }

    @NotNull
    private static List<SearchFilter> searchFilters(@NotNull SimulationFilter filter) {
        // The CompositeFilter check must come first, because a composite is neither a search
        // filter nor a content filter.
        if (filter instanceof CompositeFilter) {
            return ((CompositeFilter) filter).searchFilters();
        }
        if (filter instanceof SearchFilter) {
            return Collections.singletonList((SearchFilter) filter);
        }
        // Content filters alone contribute no search criteria, so the defaults apply.
        return new ArrayList<>();
    }

    @NotNull
    private static List<SimulationContentFilter> simulationContentFilters(@NotNull SimulationFilter filter) {
        if (filter instanceof CompositeFilter) {
            return ((CompositeFilter) filter).simulationContentFilters();
        }
        if (filter instanceof SimulationContentFilter) {
            return Collections.singletonList((SimulationContentFilter) filter);
        }
        return new ArrayList<>();
    }

    /**
     * Combines content filters with OR. With byName("a") and byPath("/b"), a simulation that
     * matches either one is kept.
     */
    static class ContentFilterPredicate implements Predicate<WSSimulation> {
        private List<SimulationContentFilter> simulationContentFilters;

        public ContentFilterPredicate(List<SimulationContentFilter> simulationContentFilters) {
            this.simulationContentFilters = simulationContentFilters;
        }

        @Override
        public boolean test(WSSimulation wsSimulation) {
            for (SimulationContentFilter simulationContentFilter : simulationContentFilters) {
                if (simulationContentFilter.include(wsSimulation)) {
                    // Stops at the first filter that includes the simulation, so later filters are
                    // not evaluated.
                    return true;
                }
            }
            // Also reached when the list is empty, so no simulation passes.
            return false;
        }
    }

    public static String readClasspathResourceQuietly(String packageLocation) {
        // The name is resolved against the class loader root, and a resource that is not found
        // reads as "".
        try (InputStream resourceAsStream = SimulationScanner.class.getClassLoader().getResourceAsStream(packageLocation)) {
            // Uses the platform default charset, so the same non-ASCII YAML can decode differently
            // on different machines.
            return resourceAsStream == null ? "" : IOUtils.toString(resourceAsStream, Charset.defaultCharset());
        } catch (IOException e) {
            // Logged at info level only; the empty string returned then fails the "path:" check in
            // classpathToSimulations.
            LOG.info("Couldn't read file {}", packageLocation);
            return "";
        }
    }

}
