/*
 * Holds only the id shared by Instruction, PathInstruction and RouteNodeInstruction.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class InstructionBase {
  private String id;

  public InstructionBase(final String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
