/*
 * Empty base type, so a Locatable field can hold either a LocatableArea or a
 * LocatableMultiLocations.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class Locatable {

}
