/*
 * Content filter that keeps simulations whose namespace starts with the given prefix, with case
 * kept.
 */
package brirolia.scanner;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import brirolia.WSSimulation;

public class FilterByNamespace implements SimulationContentFilter {
    private String namespaceFilter;

    public FilterByNamespace(@NotNull String namespaceFilter) {
        this.namespaceFilter = namespaceFilter;
    }

    @Override
    public boolean include(@NotNull WSSimulation wsSimulation) {
        // For example, namespace "orders.eu" matches the prefix "orders", while "Orders.eu" does
        // not.
        return StringUtils.startsWith(wsSimulation.namespace, namespaceFilter);
    }
}
