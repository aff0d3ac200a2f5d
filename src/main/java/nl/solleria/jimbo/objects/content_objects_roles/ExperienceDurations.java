/*
 * A ContentRole holding a list of Integer durations; no unit is given, and the values are neither
 * checked nor sorted here.
 */
package nl.solleria.jimbo.objects.content_objects_roles;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ContentRole;

public class ExperienceDurations extends ContentRole {
    private List<Integer> durations;

    public ExperienceDurations(String id, List<Integer> durations) {
        super(id);

        this.durations = durations;
    }

    public List<Integer> getDurations() {
        return durations;
    }
}
