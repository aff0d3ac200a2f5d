package nl.solleria.jimbo.objects;

import java.util.List;
import nl.solleria.jimbo.objects.content_objects_model.AuthorLink;
import nl.solleria.jimbo.objects.content_objects_model.BaseStartSpot;
import nl.solleria.jimbo.objects.content_objects_model.ContentElement;
import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.Copyrights;
import nl.solleria.jimbo.objects.content_objects_model.FocalPoint;
import nl.solleria.jimbo.objects.content_objects_model.Locatable;
import nl.solleria.jimbo.objects.content_objects_model.LocatableArea;
import nl.solleria.jimbo.objects.content_objects_model.LocatableMultiLocations;
import nl.solleria.jimbo.objects.content_objects_model.Location;
import nl.solleria.jimbo.objects.content_objects_model.MaterializedAuthor;
import nl.solleria.jimbo.objects.content_objects_model.MediaSize;
import nl.solleria.jimbo.objects.content_objects_model.Rendition;
import nl.solleria.jimbo.objects.content_objects_model.RenditionVariant;
import nl.solleria.jimbo.objects.content_objects_model.StartSpot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// JSON-to-object parsers for content objects, locations, roles and related types.
public class Parser {
    /**
     * One parser instance per type, created once when this class loads and shared by every call.
     * The parser classes shown here hold no fields, so sharing them carries no per-call state.
     */
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
    private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
    private static _$content_objects_model_LocatableMultiLocationsParser content_objects_modellocatablemultilocationsParser = new _$content_objects_model_LocatableMultiLocationsParser();
    private static _$content_objects_model_LocatableAreaParser content_objects_modellocatableareaParser = new _$content_objects_model_LocatableAreaParser();
    private static _$content_objects_model_StartSpotParser content_objects_modelstartspotParser = new _$content_objects_model_StartSpotParser();
    private static _$content_objects_model_Heading1Parser content_objects_modelheading1Parser = new _$content_objects_model_Heading1Parser();
    private static _$content_objects_model_Heading2Parser content_objects_modelheading2Parser = new _$content_objects_model_Heading2Parser();
    private static _$content_objects_model_ParagraphParser content_objects_modelparagraphParser = new _$content_objects_model_ParagraphParser();
    private static _$content_objects_model_FileAssetElementParser content_objects_modelfileassetelementParser = new _$content_objects_model_FileAssetElementParser();
    private static _$content_objects_model_VideoElementParser content_objects_modelvideoelementParser = new _$content_objects_model_VideoElementParser();
    private static _$content_objects_model_ImageElementParser content_objects_modelimageelementParser = new _$content_objects_model_ImageElementParser();
    private static _$content_objects_model_ContentBaseParser content_objects_modelcontentbaseParser = new _$content_objects_model_ContentBaseParser();
    private static _$content_objects_model_ContentRepresentationParser content_objects_modelcontentrepresentationParser = new _$content_objects_model_ContentRepresentationParser();
    private static _$content_objects_model_HtmlContentElementParser content_objects_modelhtmlcontentelementParser = new _$content_objects_model_HtmlContentElementParser();
    private static _$content_objects_model_MultipleChoiceQuestionParser content_objects_modelmultiplechoicequestionParser = new _$content_objects_model_MultipleChoiceQuestionParser();
    private static _$content_objects_model_ContentObjectParser content_objects_modelcontentobjectParser = new _$content_objects_model_ContentObjectParser();
    private static _$content_objects_model_BaseFileAssetParser content_objects_modelbasefileassetParser = new _$content_objects_model_BaseFileAssetParser();
    private static _$content_objects_model_ImageParser content_objects_modelimageParser = new _$content_objects_model_ImageParser();
    private static _$content_objects_model_VideoParser content_objects_modelvideoParser = new _$content_objects_model_VideoParser();
    private static _$content_objects_model_AudioParser content_objects_modelaudioParser = new _$content_objects_model_AudioParser();
    private static _$content_objects_model_ContentObjectBaseParser content_objects_modelcontentobjectbaseParser = new _$content_objects_model_ContentObjectBaseParser();
    private static _$content_objects_model_CompoundContentObjectParser content_objects_modelcompoundcontentobjectParser = new _$content_objects_model_CompoundContentObjectParser();
    private static _$content_objects_model_StoryLineParser content_objects_modelstorylineParser = new _$content_objects_model_StoryLineParser();
    private static _$content_objects_model_BaseExperienceParser content_objects_modelbaseexperienceParser = new _$content_objects_model_BaseExperienceParser();
    private static _$content_objects_model_ExperienceParser content_objects_modelexperienceParser = new _$content_objects_model_ExperienceParser();
    private static _$content_objects_model_PackedExperienceParser content_objects_modelpackedexperienceParser = new _$content_objects_model_PackedExperienceParser();
    private static _$content_objects_model_PublishedExperienceParser content_objects_modelpublishedexperienceParser = new _$content_objects_model_PublishedExperienceParser();
    private static _$content_objects_model_CompoundContentElementsParser content_objects_modelcompoundcontentelementsParser = new _$content_objects_model_CompoundContentElementsParser();
    private static _$content_objects_roles_AugmentedRealityImageParser content_objects_rolesaugmentedrealityimageParser = new _$content_objects_roles_AugmentedRealityImageParser();
    private static _$content_objects_roles_CopyRightsParser content_objects_rolescopyrightsParser = new _$content_objects_roles_CopyRightsParser();
    private static _$content_objects_roles_TrailLengthsParser content_objects_rolestraillengthsParser = new _$content_objects_roles_TrailLengthsParser();
    private static _$content_objects_roles_AudienceRoleParser content_objects_rolesaudienceroleParser = new _$content_objects_roles_AudienceRoleParser();

    /**
     * Contract for every parser here. FromJSONArray maps each element of a JSON array through the
     * same parser. FromJSONObject builds one model object from one JSON object. Both let
     * JSONException propagate rather than swallow it.
     */
    public interface JSONParser<T> {
        List<T> FromJSONArray(JSONArray array) throws JSONException;

        T FromJSONObject(JSONObject object) throws JSONException;
    }

    /**
     * Polymorphic entry point for content elements. The concrete subtype is chosen by the "_clazz"
     * tag, not by which fields are present, so two payloads with identical fields but different
     * tags parse into different classes.
     */
    public static class _$content_objects_model_ContentElementParser implements JSONParser<ContentElement> {
        @Override
        public List<ContentElement> FromJSONArray(JSONArray array) throws JSONException {
            // Passing this means every array element is dispatched on its own "_clazz" tag, so one
            // array may mix subtypes.
            return Parser.parseList(array, this);
        }

        @Override
        public ContentElement FromJSONObject(JSONObject object) throws JSONException {
            // The type tag is mandatory. If "_clazz" is absent, getString throws JSONException and
            // nothing is returned.
            String string = object.getString("_clazz");
            string.hashCode();
            // Tags match exactly and case-sensitively against the fully qualified model names. A
            // new subtype is only reachable once a case is added here and a parser field exists
            // for it.
            switch (string) {
                case "content_objects.model.ImageElement":
                    return Parser.content_objects_modelimageelementParser.FromJSONObject(object);
                case "content_objects.model.CompoundContentElements":
                    return Parser.content_objects_modelcompoundcontentelementsParser.FromJSONObject(object);
                case "content_objects.model.StoryLine":
                    return Parser.content_objects_modelstorylineParser.FromJSONObject(object);
                case "content_objects.model.Paragraph":
                    return Parser.content_objects_modelparagraphParser.FromJSONObject(object);
                case "content_objects.model.FileAssetElement":
                    return Parser.content_objects_modelfileassetelementParser.FromJSONObject(object);
                case "content_objects.model.Heading1":
                    return Parser.content_objects_modelheading1Parser.FromJSONObject(object);
                case "content_objects.model.Heading2":
                    return Parser.content_objects_modelheading2Parser.FromJSONObject(object);
                case "content_objects.model.BaseFileAsset":
                    return Parser.content_objects_modelbasefileassetParser.FromJSONObject(object);
                case "content_objects.model.PackedExperience":
                    return Parser.content_objects_modelpackedexperienceParser.FromJSONObject(object);
                case "content_objects.model.Experience":
                    return Parser.content_objects_modelexperienceParser.FromJSONObject(object);
                case "content_objects.model.PublishedExperience":
                    return Parser.content_objects_modelpublishedexperienceParser.FromJSONObject(object);
                case "content_objects.model.ContentRepresentation":
                    return Parser.content_objects_modelcontentrepresentationParser.FromJSONObject(object);
                case "content_objects.model.Audio":
                    return Parser.content_objects_modelaudioParser.FromJSONObject(object);
                case "content_objects.model.Image":
                    return Parser.content_objects_modelimageParser.FromJSONObject(object);
                case "content_objects.model.Video":
                    return Parser.content_objects_modelvideoParser.FromJSONObject(object);
                case "content_objects.model.CompoundContentObject":
                    return Parser.content_objects_modelcompoundcontentobjectParser.FromJSONObject(object);
                case "content_objects.model.MultipleChoiceQuestion":
                    return Parser.content_objects_modelmultiplechoicequestionParser.FromJSONObject(object);
                case "content_objects.model.BaseExperience":
                    return Parser.content_objects_modelbaseexperienceParser.FromJSONObject(object);
                case "content_objects.model.ContentObject":
                    return Parser.content_objects_modelcontentobjectParser.FromJSONObject(object);
                case "content_objects.model.ContentBase":
                    return Parser.content_objects_modelcontentbaseParser.FromJSONObject(object);
                case "content_objects.model.HtmlContentElement":
                    return Parser.content_objects_modelhtmlcontentelementParser.FromJSONObject(object);
                case "content_objects.model.ContentObjectBase":
                    return Parser.content_objects_modelcontentobjectbaseParser.FromJSONObject(object);
                case "content_objects.model.VideoElement":
                    return Parser.content_objects_modelvideoelementParser.FromJSONObject(object);
                // An unrecognised tag yields null rather than an exception. Callers must handle a
                // null element.
                default:
                    return null;
            }
        }
    }

    /**
     * Builds a StartSpot from id and description plus an optional location and rendition, in that
     * constructor order.
     */
    public static class _$content_objects_model_StartSpotParser implements JSONParser<StartSpot> {
        @Override
        public List<StartSpot> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public StartSpot FromJSONObject(JSONObject object) throws JSONException {
            // The has-and-not-null guard makes an absent key and an explicit JSON null both become
            // a null argument. Without it, getJSONObject would throw on JSON null. A present but
            // non-object value, such as a string, still reaches getJSONObject and throws, failing
            // the whole StartSpot. For example, {"location": null} gives a StartSpot with a null
            // location.
            return new StartSpot(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("description", object),
                    object.has("location") && !object.isNull("location")
                    ? Parser.content_objects_modellocationParser.FromJSONObject(object.getJSONObject("location")) : null,
                    object.has("rendition") && !object.isNull("rendition")
                    ? Parser.content_objects_modelrenditionParser.FromJSONObject(object.getJSONObject("rendition"))
                    : null);
        }
    }

    /**
     * Base-type entry point that currently has exactly one concrete subtype.
     */
    public static class _$content_objects_model_BaseStartSpotParser implements JSONParser<BaseStartSpot> {
        @Override
        public List<BaseStartSpot> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public BaseStartSpot FromJSONObject(JSONObject object) throws JSONException {
            String string = object.getString("_clazz");
            string.hashCode();
            // Any tag other than the StartSpot tag, including a tag for another model type,
            // returns null instead of throwing. A missing tag still throws from getString.
            if (!string.equals("content_objects.model.StartSpot")) {
                return null;
            }
            return Parser.content_objects_modelstartspotParser.FromJSONObject(object);
        }
    }

    /**
     * A LocatableArea carries only its "areaCode" string.
     */
    public static class _$content_objects_model_LocatableAreaParser implements JSONParser<LocatableArea> {
        @Override
        public List<LocatableArea> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public LocatableArea FromJSONObject(JSONObject object) throws JSONException {
            return new LocatableArea(Parser.stringTypeParser.parse("areaCode", object));
        }
    }

    public static class _$content_objects_model_LocatableMultiLocationsParser
            implements JSONParser<LocatableMultiLocations> {
        @Override
        public List<LocatableMultiLocations> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public LocatableMultiLocations FromJSONObject(JSONObject object) throws JSONException {
            // An absent or null "locations" gives a null list, not an empty one, so callers must
            // distinguish null from empty. An empty JSON array goes through the Location parser
            // and so yields whatever parseList returns for zero elements.
            return new LocatableMultiLocations(object.has("locations") && !object.isNull("locations")
                    ? Parser.content_objects_modellocationParser.FromJSONArray(object.getJSONArray("locations")) : null);
        }
    }

    /**
     * Plain coordinate pair. It carries no "_clazz" check of its own, so it parses any object
     * handed to it directly.
     */
    public static class _$content_objects_model_LocationParser implements JSONParser<Location> {
        @Override
        public List<Location> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Location FromJSONObject(JSONObject object) throws JSONException {
            // Argument order is latitude then longitude. Both are doubles, so swapping them
            // compiles but silently transposes the point. For example, {"lat": 52.1, "lng": 5.1}
            // gives Location(52.1, 5.1).
            return new Location(Parser.doubleTypeParser.parse("lat", object),
                    Parser.doubleTypeParser.parse("lng", object));
        }
    }

    /**
     * Polymorphic entry point for anything that can be placed: a single point, an area code or a
     * set of points.
     */
    public static class _$content_objects_model_LocatableParser implements JSONParser<Locatable> {
        @Override
        public List<Locatable> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Locatable FromJSONObject(JSONObject object) throws JSONException {
            String string = object.getString("_clazz");
            string.hashCode();
            // {"_clazz": "content_objects.model.Location", "lat": 52.1, "lng": 5.1} is routed to
            // the Location parser and gives Location(52.1, 5.1). Any other tag falls through to
            // null.
            switch (string) {
                case "content_objects.model.Location":
                    return Parser.content_objects_modellocationParser.FromJSONObject(object);
                case "content_objects.model.LocatableArea":
                    return Parser.content_objects_modellocatableareaParser.FromJSONObject(object);
                case "content_objects.model.LocatableMultiLocations":
                    return Parser.content_objects_modellocatablemultilocationsParser.FromJSONObject(object);
                default:
                    return null;
            }
        }
    }

    /**
     * Polymorphic entry point for roles. Tags here use the "content_objects.roles." prefix, so a
     * model-prefixed tag never matches and returns null.
     */
    public static class _$content_objects_model_ContentRoleParser implements JSONParser<ContentRole> {
        @Override
        public List<ContentRole> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public ContentRole FromJSONObject(JSONObject object) throws JSONException {
            // As with the other dispatchers, a missing "_clazz" throws before any case is tried.
            String string = object.getString("_clazz");
            string.hashCode();
            switch (string) {
                case "content_objects.roles.PlayProperties":
                    return Parser.content_objects_rolesplaypropertiesParser.FromJSONObject(object);
                case "content_objects.roles.EngineEventHandling":
                    return Parser.content_objects_rolesengineeventhandlingParser.FromJSONObject(object);
                case "content_objects.roles.ClosingsPeriods":
                    return Parser.content_objects_rolesclosingsperiodsParser.FromJSONObject(object);
                case "content_objects.roles.FamilyAudience":
                    return Parser.content_objects_rolesfamilyaudienceParser.FromJSONObject(object);
                case "content_objects.roles.AssignmentMeta":
                    return Parser.content_objects_rolesassignmentmetaParser.FromJSONObject(object);
                case "content_objects.roles.NotPublic":
                    return Parser.content_objects_rolesnotpublicParser.FromJSONObject(object);
                case "content_objects.roles.HorseTrail":
                    return Parser.content_objects_roleshorsetrailParser.FromJSONObject(object);
                case "content_objects.roles.WalkingTrail":
                    return Parser.content_objects_roleswalkingtrailParser.FromJSONObject(object);
                case "content_objects.roles.TrailProperties":
                    return Parser.content_objects_rolestrailpropertiesParser.FromJSONObject(object);
                case "content_objects.roles.ChildAudience":
                    return Parser.content_objects_roleschildaudienceParser.FromJSONObject(object);
                case "content_objects.roles.AugmentedRealityImage":
                    return Parser.content_objects_rolesaugmentedrealityimageParser.FromJSONObject(object);
                case "content_objects.roles.Quest":
                    return Parser.content_objects_rolesquestParser.FromJSONObject(object);
                case "content_objects.roles.OpenPeriods":
                    return Parser.content_objects_rolesopenperiodsParser.FromJSONObject(object);
                case "content_objects.roles.BoatingTrail":
                    return Parser.content_objects_rolesboatingtrailParser.FromJSONObject(object);
                case "content_objects.roles.ExperienceDurations":
                    return Parser.content_objects_rolesexperiencedurationsParser.FromJSONObject(object);
                case "content_objects.roles.AdultAudience":
                    return Parser.content_objects_rolesadultaudienceParser.FromJSONObject(object);
                case "content_objects.roles.TrailLengths":
                    return Parser.content_objects_rolestraillengthsParser.FromJSONObject(object);
                case "content_objects.roles.CyclingTrail":
                    return Parser.content_objects_rolescyclingtrailParser.FromJSONObject(object);
                case "content_objects.roles.TriggerObjectsInOrder":
                    return Parser.content_objects_rolestriggerobjectsinorderParser.FromJSONObject(object);
                case "content_objects.roles.TextProperties":
                    return Parser.content_objects_rolestextpropertiesParser.FromJSONObject(object);
                case "content_objects.roles.ContentObjectConfig":
                    return Parser.content_objects_rolescontentobjectconfigParser.FromJSONObject(object);
                case "content_objects.roles.CopyRights":
                    return Parser.content_objects_rolescopyrightsParser.FromJSONObject(object);
                case "content_objects.roles.AudienceRole":
                    return Parser.content_objects_rolesaudienceroleParser.FromJSONObject(object);
                case "content_objects.roles.CarTrail":
                    return Parser.content_objects_rolescartrailParser.FromJSONObject(object);
                // An unknown role tag gives null, so adding a role on the producing side without a
                // case here drops it silently.
                default:
                    return null;
            }
        }
    }

    public static class _$content_objects_model_MaterializedAuthorParser implements JSONParser<MaterializedAuthor> {
        @Override
        public List<MaterializedAuthor> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public MaterializedAuthor FromJSONObject(JSONObject object) throws JSONException {
            // The avatar is parsed as a full Rendition. It is null when absent or JSON null, and
            // it throws when present but not an object.
            return new MaterializedAuthor(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("name", object),
                    object.has("avatar") && !object.isNull("avatar")
                    ? Parser.content_objects_modelrenditionParser.FromJSONObject(object.getJSONObject("avatar")) : null);
        }
    }

    public static class _$content_objects_model_RenditionParser implements JSONParser<Rendition> {
        @Override
        public List<Rendition> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Rendition FromJSONObject(JSONObject object) throws JSONException {
            // Base and defaultImage share the variant parser, and each is null when missing.
            // "variants" is read as a JSON object rather than an array, so its entries go through
            // parseMap keyed by the object's member names, each value parsed as a
            // RenditionVariant.
            return new Rendition(object.has("base") && !object.isNull("base")
                    ? Parser.content_objects_modelrenditionvariantParser.FromJSONObject(object.getJSONObject("base"))
                    : null,
                    object.has("defaultImage") && !object.isNull("defaultImage")
                    ? Parser.content_objects_modelrenditionvariantParser.FromJSONObject(object.getJSONObject("defaultImage"))
                    : null,
                    object.has("variants") && !object.isNull("variants")
                    ? Parser.parseMap(object.getJSONObject("variants"),
                    Parser.content_objects_modelrenditionvariantParser) : null);
        }
    }

    public static class _$content_objects_model_RenditionVariantParser implements JSONParser<RenditionVariant> {
        @Override
        public List<RenditionVariant> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public RenditionVariant FromJSONObject(JSONObject object) throws JSONException {
            RenditionVariant variant;
            variant = new RenditionVariant(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("name", object),
                    Parser.stringTypeParser.parse("contentObjectId", object),
                    Parser.stringTypeParser.parse("fileId", object), Parser.stringTypeParser.parse("url", object),
                    object.has("size") && !object.isNull("size")
                    ? Parser.content_objects_modelmediasizeParser.FromJSONObject(object.getJSONObject("size")) : null,
                    Parser.intTypeParser.parse("duration", object), Parser.stringTypeParser.parse("type", object),
                    object.has("focalPoint") && !object.isNull("focalPoint")
                    ? Parser.content_objects_modelfocalpointParser.FromJSONObject(object.getJSONObject("focalPoint"))
                    : null,
                    object.has("copyrights") && !object.isNull("copyrights")
                    ? Parser.content_objects_modelcopyrightsParser.FromJSONObject(object.getJSONObject("copyrights"))
                    : null);
            return variant;
        }
    }

    public static class _$content_objects_model_CopyrightsParser implements JSONParser<Copyrights> {
        @Override
        public List<Copyrights> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Copyrights FromJSONObject(JSONObject object) throws JSONException {
            return new Copyrights(Parser.stringTypeParser.parse("licenceType", object),
                    Parser.stringTypeParser.parse("copyrightAddition", object),
                    Parser.stringTypeParser.parse("attribution", object));
        }
    }

    public static class _$content_objects_model_FocalPointParser implements JSONParser<FocalPoint> {
        @Override
        public List<FocalPoint> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public FocalPoint FromJSONObject(JSONObject object) throws JSONException {
            // Order is x, y, width, height, all ints. For example, {"x": 10, "y": 20, "width":
            // 100, "height": 50} gives FocalPoint(10, 20, 100, 50). Swapping width and height
            // would still compile.
            return new FocalPoint(Parser.intTypeParser.parse("x", object), Parser.intTypeParser.parse("y", object),
                    Parser.intTypeParser.parse("width", object), Parser.intTypeParser.parse("height", object));
        }
    }

    public static class _$content_objects_model_MediaSizeParser implements JSONParser<MediaSize> {
        @Override
        public List<MediaSize> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public MediaSize FromJSONObject(JSONObject object) throws JSONException {
            // Width comes before height, matching the MediaSize constructor. Both are ints, so a
            // swap is not caught by the compiler.
            return new MediaSize(Parser.intTypeParser.parse("width", object),
                    Parser.intTypeParser.parse("height", object));
        }
    }

    public static class _$content_objects_model_AuthorLinkParser implements JSONParser<AuthorLink> {
        @Override
        public List<AuthorLink> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public AuthorLink FromJSONObject(JSONObject object) throws JSONException {
            // An author link is an id plus a "rel" string. Neither is checked against any other
            // object during parsing.
            return new AuthorLink(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("rel", object));
        }
    }
}
