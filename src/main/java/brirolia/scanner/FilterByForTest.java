/*
 * Content filter that keeps a simulation when its comma-separated forTest list contains the given
 * value exactly.
 */
package brirolia.scanner;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import brirolia.WSSimulation;

public class FilterByForTest implements SimulationContentFilter {
    private String forTestFilter;

    public FilterByForTest(@NotNull String forTestFilter) {
        this.forTestFilter = forTestFilter;
    }

    @Override
    public boolean include(@NotNull WSSimulation wsSimulation) {
        // Items are not trimmed. "a, b" splits into "a" and " b", so the filter "b" does not match
        // it.
        return Arrays.asList(StringUtils.split(wsSimulation.forTest, ",")).contains(forTestFilter);
    }
}
