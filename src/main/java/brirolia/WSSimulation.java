/*
 * Mutable simulation definition whose public fields are filled by Jackson from YAML. Fields the
 * document omits keep these defaults.
 */
package brirolia;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class WSSimulation {

    public HttpMethod httpMethod = HttpMethod.get;
    public String path;
    public String namespace = "";
    public String consumes = "text/plain";
    public String name = "";
    public String latency = "0";
    public int responseCode = 200;
    public String response = "";
    public int priority = Integer.MAX_VALUE;
    public String forTest = "";
    public BriroLiaRequest request = new BriroLiaRequest();

    /**
     * Kept out of JSON/YAML binding. Each instance records the calls it receives and stores the id
     * given at registration.
     */
    @JsonIgnore
    public final WSSimulationContext wsSimulationContext = new WSSimulationContext();

    /**
     * Set after parsing to the classpath resource the YAML was read from.
     */
    @JsonIgnore
    public String onClassPath;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
