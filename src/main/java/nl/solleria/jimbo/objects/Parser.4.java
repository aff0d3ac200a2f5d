package nl.solleria.jimbo.objects;

import java.util.List;
import java.util.Map;
import nl.solleria.jimbo.objects.content_objects_model.BaseAuthor;
import nl.solleria.jimbo.objects.content_objects_model.ContentObject;
import nl.solleria.jimbo.objects.content_objects_model.Copyrights;
import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFile;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFileVariant;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceInstructions;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceMap;
import nl.solleria.jimbo.objects.content_objects_model.Locatable;
import nl.solleria.jimbo.objects.content_objects_model.Notes;
import nl.solleria.jimbo.objects.content_objects_model.ObjectMeta;
import nl.solleria.jimbo.objects.content_objects_model.OrganisationLink;
import nl.solleria.jimbo.objects.content_objects_model.PackageInstallData;
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;
import nl.solleria.jimbo.objects.content_objects_model.Route;
import nl.solleria.jimbo.objects.content_objects_model.Source;
import nl.solleria.jimbo.objects.uso_model.Organisation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static class with methods to parse JSON into objects
 */
public class Parser {

    /**
     * Shared parser instances, created once when Parser is loaded and reused by every call. Only
     * the parsers for nested types are held here; the three experience parsers and the
     * ExperienceFileVariant nesting are reached through these fields, so nested parsing never
     * creates new parser objects.
     */
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static IntTypeParser intTypeParser = new IntTypeParser();
    private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();
    private static _$content_objects_model_BaseAuthorParser content_objects_modelbaseauthorParser = new _$content_objects_model_BaseAuthorParser();
    private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
    private static _$content_objects_model_ContentRoleParser content_objects_modelcontentroleParser = new _$content_objects_model_ContentRoleParser();
    private static _$content_objects_model_LocatableParser content_objects_modellocatableParser = new _$content_objects_model_LocatableParser();
    private static _$content_objects_model_ObjectMetaParser content_objects_modelobjectmetaParser = new _$content_objects_model_ObjectMetaParser();
    private static _$content_objects_model_SourceParser content_objects_modelsourceParser = new _$content_objects_model_SourceParser();
    private static _$content_objects_model_OrganisationLinkParser content_objects_modelorganisationlinkParser = new _$content_objects_model_OrganisationLinkParser();
    private static _$content_objects_model_RepresentedContentObjectLinkParser content_objects_modelrepresentedcontentobjectlinkParser = new _$content_objects_model_RepresentedContentObjectLinkParser();
    private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
    private static _$content_objects_model_NotesParser content_objects_modelnotesParser = new _$content_objects_model_NotesParser();
    private static _$content_objects_model_ContentObjectParser content_objects_modelcontentobjectParser = new _$content_objects_model_ContentObjectParser();
    private static _$content_objects_model_GeoTriggerParser content_objects_modelgeotriggerParser = new _$content_objects_model_GeoTriggerParser();
    private static _$content_objects_model_RouteParser content_objects_modelrouteParser = new _$content_objects_model_RouteParser();
    private static _$content_objects_model_ExperienceMapParser content_objects_modelexperiencemapParser = new _$content_objects_model_ExperienceMapParser();
    private static _$content_objects_model_ExperienceInstructionsParser content_objects_modelexperienceinstructionsParser = new _$content_objects_model_ExperienceInstructionsParser();
    private static _$content_objects_model_PointParser content_objects_modelpointParser = new _$content_objects_model_PointParser();
    private static _$uso_db_model_OrganisationParser uso_db_modelorganisationParser = new _$uso_db_model_OrganisationParser();
    private static _$content_objects_model_PackageInstallDataParser content_objects_modelpackageinstalldataParser = new _$content_objects_model_PackageInstallDataParser();
    private static _$content_objects_model_ExperienceFileVariantParser content_objects_modelexperiencefilevariantParser = new _$content_objects_model_ExperienceFileVariantParser();
    private static _$content_objects_model_ExperienceFileParser content_objects_modelexperiencefileParser = new _$content_objects_model_ExperienceFileParser();

    /**
     * Interface that defines the methods all JSONParsers implement
     * @param <T> The type that the parser should generate
     */
    public interface JSONParser<T> {

        /**
         * Parses a list of objects
         * @param arr the values in a JSONArray
         * @return a List of parsed objects
         */
        List<T> FromJSONArray(JSONArray arr) throws JSONException;


        /**
         * Parses a single object
         * @param obj the contents of the object in a JSONObject
         * @return the parsed object
         */
        T FromJSONObject(JSONObject obj) throws JSONException;

    }

    /**
     * Reads the same fields as the Experience parser, in the same order, plus "files". A field
     * added to one of the three experience parsers usually has to be added to the others as well.
     */
    public static class _$content_objects_model_PublishedExperienceParser implements JSONParser<PublishedExperience> {

        @Override
        public List<PublishedExperience> FromJSONArray(JSONArray arr) throws JSONException {
            // Each element of the array goes through this parser's FromJSONObject.
            return parseList(arr, this);
        }

        @Override
        public PublishedExperience FromJSONObject(JSONObject obj) throws JSONException {

            // Fields are read one by one with no catch, so a JSONException from any field or
            // nested parser aborts the whole object and nothing is constructed.
            String id = stringTypeParser.parse("id", obj);
            // Both checks are needed: has() is also true for a key whose value is an explicit JSON
            // null, and getJSONObject throws on that null. With both, a missing key and a null
            // value each become a Java null. A value of the wrong JSON type, such as a string
            // where an object is expected, still throws JSONException.
            Copyrights copyrights = obj.has("copyrights") && !obj.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(obj.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", obj);
            String description = stringTypeParser.parse("description", obj);
            // The raw List type carries no element type. The elements are whatever the rendition
            // parser returns.
            List renditions = obj.has("renditions") && !obj.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(obj.getJSONArray("renditions")) : null;
            ObjectMeta meta = obj.has("meta") && !obj.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(obj.getJSONObject("meta")) : null;
            Source source = obj.has("source") && !obj.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(obj.getJSONObject("source")) : null;
            OrganisationLink ownerLink = obj.has("ownerLink") && !obj.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(obj.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", obj);
            Locatable location = obj.has("location") && !obj.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(obj.getJSONObject("location")) : null;
            List contentRoles = obj.has("contentRoles") && !obj.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(obj.getJSONArray("contentRoles")) : null;
            // Scalars and string lists go through the type parsers, which take the key and the
            // whole object. Absent or null values are handled there, not by the has/isNull guard
            // used for nested objects.
            List<String> tags = stringTypeParser.parseList("tags", obj);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", obj);
            // "translatedVariants" must be a JSON object, not an array. Each of its keys becomes a
            // map key, and each value is parsed as a content object link.
            Map translatedVariants = obj.has("translatedVariants") && !obj.isNull("translatedVariants") ? parseMap(obj.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = obj.has("authors") && !obj.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(obj.getJSONArray("authors")) : null;
            Notes notes = obj.has("notes") && !obj.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(obj.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", obj);
            List points = obj.has("points") && !obj.isNull("points") ? content_objects_modelpointParser.FromJSONArray(obj.getJSONArray("points")) : null;
            ExperienceMap experienceMap = obj.has("experienceMap") && !obj.isNull("experienceMap") ? content_objects_modelexperiencemapParser.FromJSONObject(obj.getJSONObject("experienceMap")) : null;
            Route route = obj.has("route") && !obj.isNull("route") ? content_objects_modelrouteParser.FromJSONObject(obj.getJSONObject("route")) : null;
            // Parsed with the general ContentObject parser rather than a dedicated description
            // type.
            ContentObject extendedDescription = obj.has("extendedDescription") && !obj.isNull("extendedDescription") ? content_objects_modelcontentobjectParser.FromJSONObject(obj.getJSONObject("extendedDescription")) : null;
            Organisation organisation = obj.has("organisation") && !obj.isNull("organisation") ? uso_db_modelorganisationParser.FromJSONObject(obj.getJSONObject("organisation")) : null;
            // Kept as a raw JSONObject with no typed parser, so its contents are not checked here.
            JSONObject contentAttributes = obj.has("contentAttributes") && !obj.isNull("contentAttributes") ? obj.getJSONObject("contentAttributes") : null;
            List contentObjectLinks = obj.has("contentObjectLinks") && !obj.isNull("contentObjectLinks") ? content_objects_modelrepresentedcontentobjectlinkParser.FromJSONArray(obj.getJSONArray("contentObjectLinks")) : null;
            PackageInstallData packageInstallData = obj.has("packageInstallData") && !obj.isNull("packageInstallData") ? content_objects_modelpackageinstalldataParser.FromJSONObject(obj.getJSONObject("packageInstallData")) : null;
            // A JSON array of file entries. Each element is parsed by the shared ExperienceFile
            // parser, including its variants map.
            List files = obj.has("files") && !obj.isNull("files") ? content_objects_modelexperiencefileParser.FromJSONArray(obj.getJSONArray("files")) : null;
            // Arguments are positional and many share a type: id, name, description and locale are
            // all String, the raw Lists can be swapped for each other, and isLocalisationBase and
            // isInLibrary are both Boolean. A reordering here still compiles, so the order must be
            // checked against the constructor by hand.
            return new PublishedExperience(id,
                    copyrights,
                    name,
                    description,
                    renditions,
                    meta,
                    source,
                    ownerLink,
                    locale,
                    location,
                    contentRoles,
                    tags,
                    isLocalisationBase,
                    translatedVariants,
                    authors,
                    notes,
                    isInLibrary,
                    points,
                    experienceMap,
                    route,
                    extendedDescription,
                    organisation,
                    contentAttributes,
                    contentObjectLinks,
                    packageInstallData,
                    files);
        }
    }

    /**
     * Parses one file entry. "variants" is a JSON object whose keys become map keys and whose
     * values are variants; a missing or null "variants" gives null, not an empty map.
     */
    public static class _$content_objects_model_ExperienceFileParser implements JSONParser<ExperienceFile> {

        @Override
        public List<ExperienceFile> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public ExperienceFile FromJSONObject(JSONObject obj) throws JSONException {
            return new ExperienceFile(
                    stringTypeParser.parse("id", obj),
                    stringTypeParser.parseList("platforms", obj),
                    stringTypeParser.parseList("neededFeatures", obj),
                    stringTypeParser.parse("type", obj),
                    obj.has("variants") && !obj.isNull("variants") ? parseMap(obj.getJSONObject("variants"), content_objects_modelexperiencefilevariantParser) : null
            );
        }
    }

    /**
     * Parses a single file variant. The only non-String fields are "size", read with the int type
     * parser, and "shared", read with the boolean type parser.
     */
    public static class _$content_objects_model_ExperienceFileVariantParser implements JSONParser<ExperienceFileVariant> {

        @Override
        public List<ExperienceFileVariant> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public ExperienceFileVariant FromJSONObject(JSONObject obj) throws JSONException {
            // Arguments are positional: id, url, path and action are all String, so swapping two
            // of them still compiles.
            return new ExperienceFileVariant(
                    stringTypeParser.parse("id", obj),
                    intTypeParser.parse("size", obj),
                    stringTypeParser.parse("url", obj),
                    stringTypeParser.parse("path", obj),
                    stringTypeParser.parse("action", obj),
                    booleanTypeParser.parse("shared", obj));

        }
    }

    /**
     * Reads the same fields as the Experience parser plus "experienceInstructions" and
     * "geoTriggers", which are passed last to the constructor.
     */
    public static class _$content_objects_model_PackedExperienceParser implements JSONParser<PackedExperience> {

        @Override
        public List<PackedExperience> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public PackedExperience FromJSONObject(JSONObject obj) throws JSONException {
            String id = stringTypeParser.parse("id", obj);
            // The same has/isNull guard as in the other experience parsers: a missing key and a
            // null value both give null.
            Copyrights copyrights = obj.has("copyrights") && !obj.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(obj.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", obj);
            String description = stringTypeParser.parse("description", obj);
            List renditions = obj.has("renditions") && !obj.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(obj.getJSONArray("renditions")) : null;
            ObjectMeta meta = obj.has("meta") && !obj.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(obj.getJSONObject("meta")) : null;
            Source source = obj.has("source") && !obj.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(obj.getJSONObject("source")) : null;
            OrganisationLink ownerLink = obj.has("ownerLink") && !obj.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(obj.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", obj);
            Locatable location = obj.has("location") && !obj.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(obj.getJSONObject("location")) : null;
            List contentRoles = obj.has("contentRoles") && !obj.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(obj.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", obj);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", obj);
            Map translatedVariants = obj.has("translatedVariants") && !obj.isNull("translatedVariants") ? parseMap(obj.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = obj.has("authors") && !obj.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(obj.getJSONArray("authors")) : null;
            Notes notes = obj.has("notes") && !obj.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(obj.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", obj);
            List points = obj.has("points") && !obj.isNull("points") ? content_objects_modelpointParser.FromJSONArray(obj.getJSONArray("points")) : null;
            ExperienceMap experienceMap = obj.has("experienceMap") && !obj.isNull("experienceMap") ? content_objects_modelexperiencemapParser.FromJSONObject(obj.getJSONObject("experienceMap")) : null;
            Route route = obj.has("route") && !obj.isNull("route") ? content_objects_modelrouteParser.FromJSONObject(obj.getJSONObject("route")) : null;
            ContentObject extendedDescription = obj.has("extendedDescription") && !obj.isNull("extendedDescription") ? content_objects_modelcontentobjectParser.FromJSONObject(obj.getJSONObject("extendedDescription")) : null;
            Organisation organisation = obj.has("organisation") && !obj.isNull("organisation") ? uso_db_modelorganisationParser.FromJSONObject(obj.getJSONObject("organisation")) : null;
            JSONObject contentAttributes = obj.has("contentAttributes") && !obj.isNull("contentAttributes") ? obj.getJSONObject("contentAttributes") : null;
            List contentObjectLinks = obj.has("contentObjectLinks") && !obj.isNull("contentObjectLinks") ? content_objects_modelrepresentedcontentobjectlinkParser.FromJSONArray(obj.getJSONArray("contentObjectLinks")) : null;
            PackageInstallData packageInstallData = obj.has("packageInstallData") && !obj.isNull("packageInstallData") ? content_objects_modelpackageinstalldataParser.FromJSONObject(obj.getJSONObject("packageInstallData")) : null;
            // Only packed experiences carry instructions and geo triggers. A missing or null value
            // for either gives null.
            ExperienceInstructions experienceInstructions = obj.has("experienceInstructions") && !obj.isNull("experienceInstructions") ? content_objects_modelexperienceinstructionsParser.FromJSONObject(obj.getJSONObject("experienceInstructions")) : null;
            List geoTriggers = obj.has("geoTriggers") && !obj.isNull("geoTriggers") ? content_objects_modelgeotriggerParser.FromJSONArray(obj.getJSONArray("geoTriggers")) : null;


            // The two packed-only fields follow packageInstallData at the end of the argument
            // list.
            return new PackedExperience(id,
                    copyrights,
                    name,
                    description,
                    renditions,
                    meta,
                    source,
                    ownerLink,
                    locale,
                    location,
                    contentRoles,
                    tags,
                    isLocalisationBase,
                    translatedVariants,
                    authors,
                    notes,
                    isInLibrary,
                    points,
                    experienceMap,
                    route,
                    extendedDescription,
                    organisation,
                    contentAttributes,
                    contentObjectLinks,
                    packageInstallData,
                    experienceInstructions,
                    geoTriggers);
        }
    }

    /**
     * The base field set shared by the published and packed experience parsers.
     */
    public static class _$content_objects_model_ExperienceParser implements JSONParser<Experience> {

        @Override
        public List<Experience> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public Experience FromJSONObject(JSONObject obj) throws JSONException {

            // The field order matches the Experience constructor arguments below. The published
            // and packed parsers repeat this same sequence.
            String id = stringTypeParser.parse("id", obj);
            Copyrights copyrights = obj.has("copyrights") && !obj.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(obj.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", obj);
            String description = stringTypeParser.parse("description", obj);
            List renditions = obj.has("renditions") && !obj.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(obj.getJSONArray("renditions")) : null;
            ObjectMeta meta = obj.has("meta") && !obj.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(obj.getJSONObject("meta")) : null;
            Source source = obj.has("source") && !obj.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(obj.getJSONObject("source")) : null;
            OrganisationLink ownerLink = obj.has("ownerLink") && !obj.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(obj.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", obj);
            Locatable location = obj.has("location") && !obj.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(obj.getJSONObject("location")) : null;
            List contentRoles = obj.has("contentRoles") && !obj.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(obj.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", obj);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", obj);
            Map translatedVariants = obj.has("translatedVariants") && !obj.isNull("translatedVariants") ? parseMap(obj.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = obj.has("authors") && !obj.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(obj.getJSONArray("authors")) : null;
            Notes notes = obj.has("notes") && !obj.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(obj.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", obj);
            List points = obj.has("points") && !obj.isNull("points") ? content_objects_modelpointParser.FromJSONArray(obj.getJSONArray("points")) : null;
            ExperienceMap experienceMap = obj.has("experienceMap") && !obj.isNull("experienceMap") ? content_objects_modelexperiencemapParser.FromJSONObject(obj.getJSONObject("experienceMap")) : null;
            Route route = obj.has("route") && !obj.isNull("route") ? content_objects_modelrouteParser.FromJSONObject(obj.getJSONObject("route")) : null;
            ContentObject extendedDescription = obj.has("extendedDescription") && !obj.isNull("extendedDescription") ? content_objects_modelcontentobjectParser.FromJSONObject(obj.getJSONObject("extendedDescription")) : null;
            Organisation organisation = obj.has("organisation") && !obj.isNull("organisation") ? uso_db_modelorganisationParser.FromJSONObject(obj.getJSONObject("organisation")) : null;
            JSONObject contentAttributes = obj.has("contentAttributes") && !obj.isNull("contentAttributes") ? obj.getJSONObject("contentAttributes") : null;
            List contentObjectLinks = obj.has("contentObjectLinks") && !obj.isNull("contentObjectLinks") ? content_objects_modelrepresentedcontentobjectlinkParser.FromJSONArray(obj.getJSONArray("contentObjectLinks")) : null;
            PackageInstallData packageInstallData = obj.has("packageInstallData") && !obj.isNull("packageInstallData") ? content_objects_modelpackageinstalldataParser.FromJSONObject(obj.getJSONObject("packageInstallData")) : null;
            // Positional constructor call: the same ordering caution as for the other experience
            // constructors applies.
            return new Experience(id,
                    copyrights,
                    name,
                    description,
                    renditions,
                    meta,
                    source,
                    ownerLink,
                    locale,
                    location,
                    contentRoles,
                    tags,
                    isLocalisationBase,
                    translatedVariants,
                    authors,
                    notes,
                    isInLibrary,
                    points,
                    experienceMap,
                    route,
                    extendedDescription,
                    organisation,
                    contentAttributes,
                    contentObjectLinks,
                    packageInstallData);
        }
    }

    /**
     * Both fields are plain strings read with the string type parser.
     */
    public static class _$content_objects_model_PackageInstallDataParser implements JSONParser<PackageInstallData> {

        @Override
        public List<PackageInstallData> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public PackageInstallData FromJSONObject(JSONObject obj) throws JSONException {
            // Both arguments are String, so swapping rootDataPath and objectDbPath still compiles.
            return new PackageInstallData(
                    stringTypeParser.parse("rootDataPath", obj),
                    stringTypeParser.parse("objectDbPath", obj)
            );
        }
    }
}
