package nl.solleria.jimbo.objects.content_objects_model;

public class ContentElement extends Identifiable {

    private Copyrights copyrights;

    public ContentElement(String id, Copyrights copyrights) {
        super(id);
        this.copyrights = copyrights;
    }

    public Copyrights getCopyrights() {
        return copyrights;
    }
}
