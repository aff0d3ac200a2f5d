/*
 * An instruction attached to a route node by nodeId, with nodeText keyed by string; the keys are
 * not checked here.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.Map;

public class RouteNodeInstruction extends InstructionBase {
  private String nodeId;
  private Map<String, String> nodeText;

  public RouteNodeInstruction(final String id, final String nodeId, final Map<String, String> nodeText) {
    super(id);
    this.nodeId = nodeId;
    this.nodeText = nodeText;
  }

  public String getNodeid() {
    return nodeId;
  }

  public Map<String, String> getNodetext() {
    return nodeText;
  }
}
