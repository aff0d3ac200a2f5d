/*
 * A content element that nests further ContentElement instances, so elements can form a tree; it
 * stores the given list as is.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class CompoundContentElements extends ContentElement {

    private List<ContentElement> elements;

    public CompoundContentElements(String id, Copyrights copyrights, List<ContentElement> elements) {
        super(id, copyrights);
        this.elements = elements;
    }

    public List<ContentElement> getElements() {
        return elements;
    }
}
