/*
 * A MapLayer with an added url, set at construction and read-only afterwards.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class AreaMap extends MapLayer {

    private String url;

    public AreaMap(String id, String name, String url) {
        super(id, name);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
