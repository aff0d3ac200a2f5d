/*
 * A content element holding question text and its answer options. Nothing here limits how many
 * answers are marked correct, and the list may be empty or null.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class MultipleChoiceQuestion extends ContentElement {
  private String question;
  private List<MultipleChoiceAnswer> answers;

  public MultipleChoiceQuestion(final String id, final Copyrights copyrights, final String question,
                                final List<MultipleChoiceAnswer> answers) {
    super(id, copyrights);
    this.question = question;
    this.answers = answers;
  }

  public String getQuestion() {
    return question;
  }

  public List<MultipleChoiceAnswer> getAnswers() {
    return answers;
  }
}
