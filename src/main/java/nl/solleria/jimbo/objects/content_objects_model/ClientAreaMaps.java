/*
 * A MapLayer that adds a list of platform strings, kept as the same list reference it was given.
 */
package nl.solleria.jimbo.objects.content_objects_model;

import java.util.List;

public class ClientAreaMaps extends MapLayer {

    private List<String> platforms;

    public ClientAreaMaps(String id, String name, List<String> platforms) {
        super(id, name);
        this.platforms = platforms;
    }

    public List<String> getPlatforms() {
        return platforms;
    }
}
