/*
 * One answer option with its text and a boxed isCorrect flag. A null flag throws
 * NullPointerException if it is unboxed to boolean.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class MultipleChoiceAnswer extends Identifiable {
  private String answer;
  private Boolean isCorrect;

  public MultipleChoiceAnswer(final String id, final String answer, final Boolean isCorrect) {
    super(id);
    this.answer = answer;
    this.isCorrect = isCorrect;
  }

  public String getAnswer() {
    return answer;
  }

  public Boolean getIscorrect() {
    return isCorrect;
  }
}
