/*
 * Checks Parser.fromJson, which picks the class to build from each object's _clazz value and
 * returns it as a general type, so every test casts to the expected model or role class. Two
 * sample files, read through resource, are walked field by field down through points, geofences,
 * links, renditions and event handlers. The last three tests feed inline JSON to pin three rules.
 * A JSON null or a missing boolean gives null. An unknown _clazz gives null, and inside a list
 * that entry is dropped. A missing _clazz throws JSONException.
 */
package nl.solleria.jimbo.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.AliasedCondition;
import nl.solleria.jimbo.objects.content_objects_model.CommandAction;
import nl.solleria.jimbo.objects.content_objects_model.EngineEventHandler;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFileVariant;
import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle;
import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;
import nl.solleria.jimbo.objects.content_objects_model.Location;
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;
import nl.solleria.jimbo.objects.content_objects_model.Point;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;
import nl.solleria.jimbo.objects.content_objects_model.RenditionVariant;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.TrueCondition;
import nl.solleria.jimbo.objects.content_objects_roles.AssignmentMeta;
import nl.solleria.jimbo.objects.content_objects_roles.EngineEventHandling;
import nl.solleria.jimbo.objects.content_objects_roles.WalkingTrail;
import org.json.JSONException;
import org.junit.Test;

/**
 * Parser.fromJson on the sample experiences under src/test/resources/experiences, and its
 * null and unknown-type rules.
 */
public class ParserTest {

    private static String resource(String name) throws IOException {
        // Reads a classpath resource under /experiences/ as UTF-8; getResourceAsStream returns
        // null for a missing name, so a misspelt file shows up as a NullPointerException at
        // readAllBytes.
        try (InputStream in = ParserTest.class.getResourceAsStream("/experiences/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Parses the packed sample anew on each call, so the tests that share it cannot affect one
     * another.
     */
    private static PackedExperience packed() throws IOException, JSONException {
        return (PackedExperience) Parser.fromJson(resource("packed_experience.json"));
    }

    @Test
    public void publishedExperienceCarriesOrganisationRolesPointsAndFiles() throws Exception {
        PublishedExperience experience = (PublishedExperience) Parser.fromJson(resource("published_experience.json"));

        assertEquals("exp-harbour", experience.getId());
        assertEquals("org-museum", experience.getOrganisation().getId());
        // A delta of 0 asks for exact equality, so the parsed double must equal the literal as
        // written; getLocation returns a general type, hence the cast.
        assertEquals(52.3702, ((Location) experience.getLocation()).getLat(), 0);
        WalkingTrail trail = (WalkingTrail) experience.getContentroles().get(0);
        assertTrue(trail.getDogsallowed());
        assertEquals(4.8952, experience.getPoints().get(0).getLocation().getLng(), 0);
        assertTrue(experience.getFiles().get(0).getPlatforms().contains("android"));
        ExperienceFileVariant base = experience.getFiles().get(0).getVariants().get("base");
        // The int cast unboxes the getter's value so assertEquals compares numbers; a null size
        // would throw a NullPointerException instead of failing the assertion.
        assertEquals(2048, (int) base.getSize());
        // The base variant's path is the experience id itself.
        assertEquals("exp-harbour", base.getPath());
        assertFalse(base.getShared());
    }

    @Test
    public void packedExperienceCarriesPointsAndGeoTriggers() throws Exception {
        PackedExperience experience = packed();

        assertEquals("Harbour walk", experience.getName());
        List<Point> points = experience.getPoints();
        // Points keep the order of the file: the first is the main start point, and the third
        // carries the coordinates checked next.
        assertEquals(3, points.size());
        assertEquals("mainStartPoint", points.get(0).getType());
        assertEquals(52.3721, points.get(2).getLocation().getLat(), 0);
        assertEquals(4.9003, points.get(2).getLocation().getLng(), 0);

        GeoTrigger trigger = experience.getGeotriggers().get(0);
        assertEquals("link-crane", trigger.getContentobjectlinkid());
        assertTrue(trigger.getEnabled());
        // The geofence is read through its general type; this sample's is a circle with a radius
        // and a centre.
        GeoFenceCircle fence = (GeoFenceCircle) trigger.getGeofence();
        assertEquals(25, (int) fence.getRadius());
        assertEquals(52.3712, fence.getLocation().getLat(), 0);
        // Instructions carry geofences of their own, parsed the same way as those of triggers.
        GeoFenceCircle instructionFence = (GeoFenceCircle) experience.getExperienceinstructions()
                .getInstructions().get(0).getGeofence();
        assertEquals(15, (int) instructionFence.getRadius());
        // The first route part carries 6 points.
        assertEquals(6, experience.getRoute().getRouteparts().get(0).getPoints().size());
    }

    @Test
    public void packedExperienceCarriesLinksWithRolesAndRenditions() throws Exception {
        List<RepresentedContentObjectLink> links = packed().getContentobjectlinks();

        RepresentedContentObjectLink crane = links.get(0);
        assertEquals("link-crane", crane.getId());
        assertEquals("co-crane", crane.getContentobjectid());
        // Roles on a link are built by _clazz just like roles on the experience; here the first is
        // an AssignmentMeta with a maximum score of 10.
        assertEquals(10, (int) ((AssignmentMeta) crane.getContentroles().get(0)).getMaxscore());
        // The first rendition's base variant carries an image size with a width of 640.
        RenditionVariant image = crane.getRepresentation().getRenditions().get(0).getBase();
        assertEquals(640, (int) image.getSize().getWidth());

        RepresentedContentObjectLink story = links.get(1);
        // A link without roles gives null, not an empty list, so callers must check for null
        // before iterating.
        assertNull(story.getContentroles());
        // The represented class stays the raw _clazz string and is not turned into a type.
        assertEquals("content_objects.model.Audio", story.getRepresentation().getRepresentedclazz());
        RenditionVariant audio = story.getRepresentation().getRenditions().get(0).getBase();
        assertEquals("media/story.mp3", audio.getUrl());
        assertEquals(95, (int) audio.getDuration());
    }

    @Test
    public void packedExperienceCarriesEngineEventHandlers() throws Exception {
        // The experience's first role holds the engine's event handlers, in file order.
        EngineEventHandling handling = (EngineEventHandling) packed().getContentroles().get(0);
        List<EngineEventHandler> handlers = handling.getEventhandlers();

        assertEquals("onEnterStartPoint", handlers.get(0).getEventname());
        // Conditions are built by _clazz too: the first handler's is an AliasedCondition and the
        // second handler's is a TrueCondition.
        AliasedCondition condition = (AliasedCondition) handlers.get(0).getEventaction().getCondition();
        assertEquals("isEnteringNotTriggeredPoint", condition.getAlias());
        CommandAction action = handlers.get(0).getEventaction().getActions().get(0);
        assertEquals("activateAssignmentTrigger", action.getCommand());
        // A command's values stay a JSON object that is read by key.
        assertEquals("link-crane", action.getValues().getString("id"));

        assertEquals("onFinishAllAssignments", handlers.get(1).getEventname());
        assertTrue(handlers.get(1).getEventaction().getCondition() instanceof TrueCondition);
        assertEquals("showScore", handlers.get(1).getEventaction().getActions().get(0).getCommand());
    }

    @Test
    public void jsonNullAndMissingBooleansParseToNull() throws Exception {
        // dogsAllowed is an explicit JSON null and wheelchairAccessible is absent; both must come
        // back as null, not false.
        WalkingTrail trail = (WalkingTrail) Parser.fromJson(
                "{\"_clazz\": \"content_objects.roles.WalkingTrail\", \"id\": \"w\", \"dogsAllowed\": null}");

        assertNull(trail.getDogsallowed());
        assertNull(trail.getWheelchairaccessible());
    }

    @Test
    public void unknownClazzGivesNullAndIsDroppedFromLists() throws Exception {
        // An unknown _clazz at the top level gives null rather than an exception.
        assertNull(Parser.fromJson("{\"_clazz\": \"content_objects.model.Unknown\", \"id\": \"x\"}"));

        // Of the two roles, the unknown one is dropped and the Quest is kept, leaving a list of
        // size 1.
        PackedExperience experience = (PackedExperience) Parser.fromJson("{\"_clazz\": \"content_objects.model.PackedExperience\","
                + " \"contentRoles\": [{\"_clazz\": \"content_objects.roles.Unknown\"}, {\"_clazz\": \"content_objects.roles.Quest\"}]}");
        assertEquals(1, experience.getContentroles().size());
    }

    /**
     * An object with no _clazz at all throws, unlike one whose _clazz is unknown.
     */
    @Test(expected = JSONException.class)
    public void missingClazzThrows() throws Exception {
        Parser.fromJson("{\"id\": \"x\"}");
    }
}
