/*
 * An author reference made of an id plus a rel string, both fixed at construction.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class AuthorLink extends BaseAuthor {

    private String rel;

    public AuthorLink(String id, String rel) {
        super(id);
        this.rel = rel;
    }

    public String getRel() {
        return rel;
    }
}
