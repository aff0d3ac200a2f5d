/*
 * Wraps a list of Instruction values under an Identifiable id; the list reference is stored and
 * returned as passed, without copying.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class ExperienceInstructions extends Identifiable {
  private List<Instruction> instructions;

  public ExperienceInstructions(final String id, final List<Instruction> instructions) {
    super(id);
    this.instructions = instructions;
  }

  public List<Instruction> getInstructions() {
    return instructions;
  }
}
