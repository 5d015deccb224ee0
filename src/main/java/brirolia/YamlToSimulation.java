/*
 * Parses one YAML document into a WSSimulation with Jackson's YAML mapper and records the
 * classpath location it came from. Any failure is logged and the method returns null.
 */
package brirolia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YamlToSimulation {
    private static final Logger LOG = LoggerFactory.getLogger(YamlToSimulation.class);

    @Nullable
    public static WSSimulation toSimulation(String classPath, @NotNull String yamlString) {
        ObjectMapper mapper = new ObjectMapper(new YAMLFactory());
        WSSimulation simulation = null;
        // Any exception, including a null result from readValue, ends up in the catch block, so
        // callers must check for null.
        try {
            simulation = mapper.readValue(yamlString, WSSimulation.class);
            simulation.onClassPath = classPath;
        } catch (Exception e) {
            // The first 20 characters are logged as a short preview before the full text and its
            // stack trace.
            LOG.info(String.format("Could not parse yaml started:(%s)", StringUtils.substring(yamlString, 0, 20)));
            LOG.info(String.format("Could not parse yaml:(%s)", yamlString), e);
        }
        return simulation;
    }
}
