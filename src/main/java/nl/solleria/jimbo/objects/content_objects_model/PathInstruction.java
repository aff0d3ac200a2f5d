/*
 * An instruction tied to a path by pathId, with a pathInterval list of integers and text keyed by
 * string.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;
import java.util.Map;

public class PathInstruction extends InstructionBase {
  private String pathId;
  /**
   * Neither the length nor the order of these integers is checked here.
   */
  private List<Integer> pathInterval;
  private Map<String, String> text;

  public PathInstruction(final String id, final String pathId, final List<Integer> pathInterval, final Map<String, String> text) {
    super(id);
    this.pathId = pathId;
    this.pathInterval = pathInterval;
    this.text = text;
  }

  public String getPathid() {
    return pathId;
  }

  public List<Integer> getPathinterval() {
    return pathInterval;
  }

  public Map<String, String> getText() {
    return text;
  }
}
