/*
 * Turns JSON text or JSONObject trees into the content-object, role, organisation and metadata
 * model classes, and picks the class from the "_clazz" string of each object. fromJson and
 * fromJsonObject look that string up in parserMap, which the static block at the end of the class
 * fills. The chosen static parser instance then reads its own keys. It hands nested objects,
 * arrays and string-keyed maps to other parser instances, and scalar keys go through the five
 * PrimitiveTypeParser implementations. Parsers for abstract types switch on "_clazz" again and
 * return null for names they do not list. parseList drops those nulls, parseMap keeps them, and a
 * wrongly typed value or a missing "_clazz" where one is switched on raises JSONException for the
 * whole call.
 */
package nl.solleria.jimbo.objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import nl.solleria.jimbo.objects.content_objects_model.AliasedCondition;
import nl.solleria.jimbo.objects.content_objects_model.AreaMap;
import nl.solleria.jimbo.objects.content_objects_model.Audio;
import nl.solleria.jimbo.objects.content_objects_model.AuthorLink;
import nl.solleria.jimbo.objects.content_objects_model.BaseAuthor;
import nl.solleria.jimbo.objects.content_objects_model.BaseContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.BaseExperience;
import nl.solleria.jimbo.objects.content_objects_model.BaseFileAsset;
import nl.solleria.jimbo.objects.content_objects_model.BasePoint;
import nl.solleria.jimbo.objects.content_objects_model.BaseStartSpot;
import nl.solleria.jimbo.objects.content_objects_model.ClientAreaMaps;
import nl.solleria.jimbo.objects.content_objects_model.ClosingsPeriod;
import nl.solleria.jimbo.objects.content_objects_model.CommandAction;
import nl.solleria.jimbo.objects.content_objects_model.CompoundContentElements;
import nl.solleria.jimbo.objects.content_objects_model.CompoundContentObject;
import nl.solleria.jimbo.objects.content_objects_model.Condition;
import nl.solleria.jimbo.objects.content_objects_model.ContentBase;
import nl.solleria.jimbo.objects.content_objects_model.ContentElement;
import nl.solleria.jimbo.objects.content_objects_model.ContentObject;
import nl.solleria.jimbo.objects.content_objects_model.ContentObjectBase;
import nl.solleria.jimbo.objects.content_objects_model.ContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.ContentRepresentation;
import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.Copyrights;
import nl.solleria.jimbo.objects.content_objects_model.DatePeriod;
import nl.solleria.jimbo.objects.content_objects_model.DayOfYear;
import nl.solleria.jimbo.objects.content_objects_model.EngineEventHandler;
import nl.solleria.jimbo.objects.content_objects_model.EventAction;
import nl.solleria.jimbo.objects.content_objects_model.Experience;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFile;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceFileVariant;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceInstructions;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceMap;
import nl.solleria.jimbo.objects.content_objects_model.FileAssetElement;
import nl.solleria.jimbo.objects.content_objects_model.FocalPoint;
import nl.solleria.jimbo.objects.content_objects_model.GeoFence;
import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle;
import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;
import nl.solleria.jimbo.objects.content_objects_model.Heading1;
import nl.solleria.jimbo.objects.content_objects_model.Heading2;
import nl.solleria.jimbo.objects.content_objects_model.HtmlContentElement;
import nl.solleria.jimbo.objects.content_objects_model.Identifiable;
import nl.solleria.jimbo.objects.content_objects_model.Image;
import nl.solleria.jimbo.objects.content_objects_model.ImageElement;
import nl.solleria.jimbo.objects.content_objects_model.Instruction;
import nl.solleria.jimbo.objects.content_objects_model.InstructionBase;
import nl.solleria.jimbo.objects.content_objects_model.LineStyle;
import nl.solleria.jimbo.objects.content_objects_model.Locatable;
import nl.solleria.jimbo.objects.content_objects_model.LocatableArea;
import nl.solleria.jimbo.objects.content_objects_model.LocatableMultiLocations;
import nl.solleria.jimbo.objects.content_objects_model.Location;
import nl.solleria.jimbo.objects.content_objects_model.MapBounds;
import nl.solleria.jimbo.objects.content_objects_model.MapLayer;
import nl.solleria.jimbo.objects.content_objects_model.MaterializedAuthor;
import nl.solleria.jimbo.objects.content_objects_model.MediaSize;
import nl.solleria.jimbo.objects.content_objects_model.MultipleChoiceAnswer;
import nl.solleria.jimbo.objects.content_objects_model.MultipleChoiceQuestion;
import nl.solleria.jimbo.objects.content_objects_model.Notes;
import nl.solleria.jimbo.objects.content_objects_model.ObjectMeta;
import nl.solleria.jimbo.objects.content_objects_model.OrganisationLink;
import nl.solleria.jimbo.objects.content_objects_model.PackageInstallData;
import nl.solleria.jimbo.objects.content_objects_model.PackedExperience;
import nl.solleria.jimbo.objects.content_objects_model.Paragraph;
import nl.solleria.jimbo.objects.content_objects_model.PathInstruction;
import nl.solleria.jimbo.objects.content_objects_model.Point;
import nl.solleria.jimbo.objects.content_objects_model.PublishedExperience;
import nl.solleria.jimbo.objects.content_objects_model.RasterMap;
import nl.solleria.jimbo.objects.content_objects_model.Rendition;
import nl.solleria.jimbo.objects.content_objects_model.RenditionVariant;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.Route;
import nl.solleria.jimbo.objects.content_objects_model.RouteNodeInstruction;
import nl.solleria.jimbo.objects.content_objects_model.RoutePart;
import nl.solleria.jimbo.objects.content_objects_model.Source;
import nl.solleria.jimbo.objects.content_objects_model.StartSpot;
import nl.solleria.jimbo.objects.content_objects_model.StoryLine;
import nl.solleria.jimbo.objects.content_objects_model.TextProperty;
import nl.solleria.jimbo.objects.content_objects_model.TrueCondition;
import nl.solleria.jimbo.objects.content_objects_model.VectorMap;
import nl.solleria.jimbo.objects.content_objects_model.Video;
import nl.solleria.jimbo.objects.content_objects_model.VideoElement;
import nl.solleria.jimbo.objects.content_objects_model.YearPeriod;
import nl.solleria.jimbo.objects.content_objects_roles.AdultAudience;
import nl.solleria.jimbo.objects.content_objects_roles.AssignmentMeta;
import nl.solleria.jimbo.objects.content_objects_roles.AudienceRole;
import nl.solleria.jimbo.objects.content_objects_roles.AugmentedRealityImage;
import nl.solleria.jimbo.objects.content_objects_roles.BoatingTrail;
import nl.solleria.jimbo.objects.content_objects_roles.CarTrail;
import nl.solleria.jimbo.objects.content_objects_roles.ChildAudience;
import nl.solleria.jimbo.objects.content_objects_roles.ClosingsPeriods;
import nl.solleria.jimbo.objects.content_objects_roles.ContentObjectConfig;
import nl.solleria.jimbo.objects.content_objects_roles.CopyRights;
import nl.solleria.jimbo.objects.content_objects_roles.CyclingTrail;
import nl.solleria.jimbo.objects.content_objects_roles.EngineEventHandling;
import nl.solleria.jimbo.objects.content_objects_roles.ExperienceDurations;
import nl.solleria.jimbo.objects.content_objects_roles.FamilyAudience;
import nl.solleria.jimbo.objects.content_objects_roles.HorseTrail;
import nl.solleria.jimbo.objects.content_objects_roles.NotPublic;
import nl.solleria.jimbo.objects.content_objects_roles.OpenPeriods;
import nl.solleria.jimbo.objects.content_objects_roles.PlayProperties;
import nl.solleria.jimbo.objects.content_objects_roles.Quest;
import nl.solleria.jimbo.objects.content_objects_roles.TextProperties;
import nl.solleria.jimbo.objects.content_objects_roles.TrailLengths;
import nl.solleria.jimbo.objects.content_objects_roles.TrailProperties;
import nl.solleria.jimbo.objects.content_objects_roles.TriggerObjectsInOrder;
import nl.solleria.jimbo.objects.content_objects_roles.WalkingTrail;
import nl.solleria.jimbo.objects.kiini_core_model.LocalizedContent;
import nl.solleria.jimbo.objects.kiini_core_model.ObjectLink;
import nl.solleria.jimbo.objects.uso_model.Organisation;
import nl.solleria.jimbo.objects.uso_model.Party;
import nl.solleria.jimbo.objects.uso_model_aspects.Address;
import nl.solleria.jimbo.objects.uso_model_aspects.BaseContactInfo;
import nl.solleria.jimbo.objects.uso_model_aspects.Branding;
import nl.solleria.jimbo.objects.uso_model_aspects.Meta;
import nl.solleria.jimbo.objects.uso_model_aspects.Name;
import nl.solleria.jimbo.objects.uso_model_aspects.ObjectHierarchyLink;
import nl.solleria.jimbo.objects.uso_model_aspects.Role;
import nl.solleria.jimbo.objects.uso_organisation_roles.OrganisationRole;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * JSON parsers for the content object model: primitive type parsers, the JSONParser
 * contract and the static parser instances.
 */
public class Parser {

    /**
     * Reads Boolean values by key for flags such as "isInLibrary", "visible" and "enabled". A
     * missing key is passed on as null, not false, so model objects can tell an absent flag from
     * an explicit false.
     */
    private static class BooleanTypeParser implements PrimitiveTypeParser<Boolean> {

        /**
         * Parses a JSON Boolean from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return a Boolean, or null if key does not exist or holds JSON null
         * @throws JSONException Thrown when the value can't be read as a Boolean
         */
        @Override
        public Boolean parse(String key, JSONObject in) throws JSONException {
            // A missing key or JSON null gives null. Any other value goes to getBoolean, which
            // accepts true/false and the strings "true"/"false" in any case, and throws
            // JSONException for anything else.
            return (in.has(key) && !in.isNull(key)) ? in.getBoolean(key) : null;
        }

        /**
         * Parses a JSON Boolean list from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return List of Booleans, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a list of Booleans
         */
        @Override
        public List<Boolean> parseList(String key, JSONObject in) throws JSONException {
            // Only key presence is checked here, not JSON null. A present key must hold an array,
            // so {"k": null} or {"k": true} makes getJSONArray throw JSONException, while a
            // missing key falls through to the null below.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                // The list is sized to the array length. Every element is kept, so a successful
                // result has exactly list.length() entries in array order.
                List<Boolean> result = new ArrayList<Boolean>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // getBoolean throws on the first element it cannot read as a boolean, so for
                    // [true, 7] the whole list is abandoned and no partial result is returned.
                    result.add(list.getBoolean(i));
                }
                return result;
            }
            // An absent key gives null rather than an empty list, so callers can tell "not given"
            // apart from "[]".
            return null;
        }
    }

    /**
     * Reads Date values by handing the JSON text to parseDateFromString. A text that matches none
     * of dateFormats becomes null instead of raising an error, which differs from the other
     * primitive parsers, where a mistyped value throws.
     */
    private static class DateTimeTypeParser implements PrimitiveTypeParser<Date> {

        /**
         * Parses a DateTime from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return a 'Date' object, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read
         */
        @Override
        public Date parse(String key, JSONObject in) throws JSONException {
            // The has() guard keeps optString from being reached for a missing key. For a present
            // value, its text is what gets matched against the date patterns.
            String value = in.has(key) ? in.optString(key, null) : null;
            // A missing key skips parsing entirely. An unparseable text such as "soon" still
            // passes this check and then comes back as null from parseDateFromString.
            if (value != null) {
                // Delegates to the shared static helper, so DatePeriod, Meta and ObjectMeta
                // timestamps all follow the same format order.
                return parseDateFromString(value);
            }
            return null;
        }

        /**
         * Parses a Date list from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return List of Date objects, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a list of Strings
         */
        @Override
        public List<Date> parseList(String key, JSONObject in) throws JSONException {
            // As in the other list readers, a present key must hold an array; JSON null there
            // makes getJSONArray throw. A missing key returns null below.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<Date> result = new ArrayList<Date>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // Each element is read as a string and matched against the formats in order,
                    // one element at a time.
                    Date date = parseDateFromString(list.getString(i));
                    // Elements that match no format are skipped instead of being stored as null.
                    // An array of one valid timestamp and one unparseable text gives a one-element
                    // list, so indexes no longer line up with the JSON array.
                    if (date != null) {
                        result.add(date);
                    }
                }
                // The result may be shorter than the JSON array, or empty if no element parsed,
                // but it is never null once the key is present.
                return result;
            }
            return null;
        }
    }

    /**
     * Reads Integer values by key for counts, sizes, percentages and coordinates in pixels. A
     * missing key or JSON null becomes null, and any other non-numeric value throws JSONException.
     */
    private static class IntTypeParser implements PrimitiveTypeParser<Integer> {

        /**
         * Parses an int from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return an int, or null if key does not exist or null
         * @throws JSONException Thrown when the value can't be read as an int
         */
        @Override
        public Integer parse(String key, JSONObject in) throws JSONException {
            // The conditional mixes getInt's primitive int with null, so Java boxes the result to
            // Integer and returns the null branch without unboxing. getInt cuts a fractional JSON
            // number to its integer part, e.g. 25.9 gives 25.
            return (in.has(key) && !in.isNull(key)) ? in.getInt(key) : null;
        }

        /**
         * Parses an int list from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return List of Integers, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a list of ints
         */
        @Override
        public List<Integer> parseList(String key, JSONObject in) throws JSONException {
            // Presence is checked without isNull, so a key holding JSON null throws from
            // getJSONArray instead of returning null.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                // Capacity is the array length; every element is stored, none are skipped.
                List<Integer> result = new ArrayList<Integer>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // Each element goes through getInt, so [30, 45.5] becomes [30, 45], and a
                    // non-numeric element aborts the whole list with JSONException.
                    result.add(list.getInt(i));
                }
                return result;
            }
            // A missing key gives null, which is distinct from the empty list that "[]" produces.
            return null;
        }
    }

    /**
     * Reads String values by key. This is the most used primitive parser, and
     * parsePrimitiveTypesMap also uses it for the string maps such as metaData, nodeText and text.
     */
    private static class StringTypeParser implements PrimitiveTypeParser<String> {

        /**
         * Parses a String from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return a String, or null if key does not exist or null
         * @throws JSONException Thrown when the value can't be read
         */
        @Override
        public String parse(String key, JSONObject in) throws JSONException {
            // isNull is checked first so that JSON null yields Java null rather than some text
            // form. For a present non-null value, optString returns the value's text, so a JSON
            // number 12 becomes "12" instead of throwing.
            return (in.has(key) && !in.isNull(key)) ? in.optString(key, null) : null;
        }

        /**
         * Parses a String list from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return List of Strings, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a list of Strings
         */
        @Override
        public List<String> parseList(String key, JSONObject in) throws JSONException {
            // Presence alone is checked, so a key mapped to JSON null throws from getJSONArray;
            // only a truly absent key returns null.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<String> result = new ArrayList<String>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // Each element is read with getString and stored in array order, one entry per
                    // element.
                    result.add(list.getString(i));
                }
                return result;
            }
            // Absent key: null, not an empty list.
            return null;
        }
    }

    /**
     * Reads Double values by key for coordinates, rotation, scale, altitude and media durations. A
     * missing key or JSON null becomes null.
     */
    private static class DoubleTypeParser implements PrimitiveTypeParser<Double> {

        /**
         * Parses a Double from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return a Double, or null if key does not exist or null
         * @throws JSONException Thrown when the value can't be read as a Double
         */
        @Override
        public Double parse(String key, JSONObject in) throws JSONException {
            // Boxing works as in IntTypeParser, so the null branch is returned without unboxing.
            // Integral JSON numbers come back widened, e.g. 4 becomes 4.0.
            return (in.has(key) && !in.isNull(key)) ? in.getDouble(key) : null;
        }

        /**
         * Parses a Double list from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return List of Doubles, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a list of Doubles
         */
        @Override
        public List<Double> parseList(String key, JSONObject in) throws JSONException {
            // The key must hold an array when present. JSON null or a scalar there throws rather
            // than giving null.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<Double> result = new ArrayList<Double>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // getDouble per element keeps the array order. This is how RoutePart reads its
                    // flat "points" and "directionPoints" lists.
                    result.add(list.getDouble(i));
                }
                return result;
            }
            // A missing key gives null rather than an empty list.
            return null;
        }
    }

    /**
     * Contract for every model parser. FromJSONObject builds one instance, or returns null when a
     * dispatching parser does not recognise "_clazz". FromJSONArray builds a list from an array of
     * objects, and the implementations here delegate it to parseList.
     */
    public interface JSONParser<T> {
        /**
         * May return null. Whether that null survives depends on the caller: parseList drops it,
         * parseMap stores it, and a direct field read passes it to the constructor.
         */
        T FromJSONObject(JSONObject in) throws JSONException;

        /**
         * Expects every array element to be a JSON object; parseList throws on any other element.
         */
        List<T> FromJSONArray(JSONArray in) throws JSONException;
    }

    /**
     * Registry from "_clazz" strings to parser instances, read only by fromJsonObject. The static
     * block at the end of the class fills it after all the parser fields declared above have been
     * initialised, so the registered values are the real instances. The values are raw JSONParser,
     * so callers get the result only as Object.
     */
    private static Map<String, JSONParser> parserMap = new HashMap<String, JSONParser>();

    /**
     * Shared primitive readers. They have no fields, so one instance of each serves every model
     * parser that calls them.
     */
    private static DateTimeTypeParser dateTimeTypeParser = new DateTimeTypeParser();
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static IntTypeParser intTypeParser = new IntTypeParser();
    private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
    private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();

    /**
     * Builds a Location from the "lat" and "lng" numbers, e.g. {"lat": 10.5, "lng": 20.25} gives
     * Location(10.5, 20.25). Either key missing or null gives a null coordinate rather than an
     * error. No "_clazz" is read here, so fields typed as Location call this parser directly and
     * LocatableParser forwards to it.
     */
    public static class _$content_objects_model_LocationParser implements JSONParser<Location> {

        /**
         * Both coordinates are read independently; one missing key does not stop the other from
         * being read.
         */
        @Override
        public Location FromJSONObject(JSONObject in) throws JSONException {
            return new Location(doubleTypeParser.parse("lat", in),
                    doubleTypeParser.parse("lng", in));
        }

        /**
         * The array entries need no "_clazz" because this parser reads only the two coordinate
         * keys.
         */
        @Override
        public List<Location> FromJSONArray(JSONArray in) throws JSONException {
            return parseList(in, this);
        }
    }

    /**
     * Dispatches an author entry by "_clazz" to the MaterializedAuthor parser or the AuthorLink
     * parser. The experience and content parsers use it for their "authors" lists, where parseList
     * silently removes entries of any other type.
     */
    public static class _$content_objects_model_BaseAuthorParser implements JSONParser<BaseAuthor> {

        @Override
        public BaseAuthor FromJSONObject(JSONObject in) throws JSONException {
            // getString throws JSONException when "_clazz" is missing, so every author entry must
            // carry it or the whole authors list fails.
            String className = in.getString("_clazz");
            switch (className) {
                case "content_objects.model.MaterializedAuthor":
                    return content_objects_modelmaterializedauthorParser.FromJSONObject(in);
                case "content_objects.model.AuthorLink":
                    return content_objects_modelauthorlinkParser.FromJSONObject(in);
                // Unknown author types return null instead of throwing, which lets one
                // unrecognised entry be dropped without losing the rest of the list.
                default:
                    return null;
            }
        }

        @Override
        public List<BaseAuthor> FromJSONArray(JSONArray in) throws JSONException {
            return parseList(in, this);
        }
    }

    /**
     * Holds one static instance of each model parser. The parser classes read these fields only
     * inside their methods, so the order of declaration does not affect parsing. The fields need
     * only be initialised before the registering static block, and they are, because that block
     * comes last in the class.
     */
    private static _$content_objects_model_IdentifiableParser content_objects_modelidentifiableParser = new _$content_objects_model_IdentifiableParser();
    private static _$content_objects_model_BaseAuthorParser content_objects_modelbaseauthorParser = new _$content_objects_model_BaseAuthorParser();
    private static _$content_objects_model_AuthorLinkParser content_objects_modelauthorlinkParser = new _$content_objects_model_AuthorLinkParser();
    private static _$content_objects_model_MediaSizeParser content_objects_modelmediasizeParser = new _$content_objects_model_MediaSizeParser();
    private static _$content_objects_model_FocalPointParser content_objects_modelfocalpointParser = new _$content_objects_model_FocalPointParser();
    private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
    private static _$content_objects_model_RenditionVariantParser content_objects_modelrenditionvariantParser = new _$content_objects_model_RenditionVariantParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
    private static _$content_objects_model_MaterializedAuthorParser content_objects_modelmaterializedauthorParser = new _$content_objects_model_MaterializedAuthorParser();
    private static _$content_objects_model_ContentRoleParser content_objects_modelcontentroleParser = new _$content_objects_model_ContentRoleParser();
    private static _$content_objects_model_LocatableParser content_objects_modellocatableParser = new _$content_objects_model_LocatableParser();
    private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
    private static _$content_objects_model_LocatableMultiLocationsParser content_objects_modellocatablemultilocationsParser = new _$content_objects_model_LocatableMultiLocationsParser();
    private static _$content_objects_model_LocatableAreaParser content_objects_modellocatableareaParser = new _$content_objects_model_LocatableAreaParser();
    private static _$content_objects_model_BaseStartSpotParser content_objects_modelbasestartspotParser = new _$content_objects_model_BaseStartSpotParser();
    private static _$content_objects_model_StartSpotParser content_objects_modelstartspotParser = new _$content_objects_model_StartSpotParser();
    private static _$content_objects_model_ContentElementParser content_objects_modelcontentelementParser = new _$content_objects_model_ContentElementParser();
    private static _$content_objects_model_Heading1Parser content_objects_modelheading1Parser = new _$content_objects_model_Heading1Parser();
    private static _$content_objects_model_Heading2Parser content_objects_modelheading2Parser = new _$content_objects_model_Heading2Parser();
    private static _$content_objects_model_ParagraphParser content_objects_modelparagraphParser = new _$content_objects_model_ParagraphParser();
    private static _$content_objects_model_FileAssetElementParser content_objects_modelfileassetelementParser = new _$content_objects_model_FileAssetElementParser();
    private static _$content_objects_model_VideoElementParser content_objects_modelvideoelementParser = new _$content_objects_model_VideoElementParser();
    private static _$content_objects_model_ImageElementParser content_objects_modelimageelementParser = new _$content_objects_model_ImageElementParser();
    private static _$content_objects_model_BaseContentObjectLinkParser content_objects_modelbasecontentobjectlinkParser = new _$content_objects_model_BaseContentObjectLinkParser();
    private static _$content_objects_model_ObjectMetaParser content_objects_modelobjectmetaParser = new _$content_objects_model_ObjectMetaParser();
    private static _$content_objects_model_SourceParser content_objects_modelsourceParser = new _$content_objects_model_SourceParser();
    /**
     * The kiini_core_persistent prefix in this field name mirrors the
     * "kiini.core.persistent.ObjectLink" key it is registered under. The class it builds comes
     * from kiini_core_model.
     */
    private static _$kiini_core_persistent_ObjectLinkParser kiini_core_persistentobjectlinkParser = new _$kiini_core_persistent_ObjectLinkParser();
    private static _$content_objects_model_OrganisationLinkParser content_objects_modelorganisationlinkParser = new _$content_objects_model_OrganisationLinkParser();
    private static _$content_objects_model_ContentBaseParser content_objects_modelcontentbaseParser = new _$content_objects_model_ContentBaseParser();
    private static _$content_objects_model_ContentRepresentationParser content_objects_modelcontentrepresentationParser = new _$content_objects_model_ContentRepresentationParser();
    private static _$content_objects_model_RepresentedContentObjectLinkParser content_objects_modelrepresentedcontentobjectlinkParser = new _$content_objects_model_RepresentedContentObjectLinkParser();
    private static _$content_objects_model_HtmlContentElementParser content_objects_modelhtmlcontentelementParser = new _$content_objects_model_HtmlContentElementParser();
    private static _$content_objects_model_MultipleChoiceAnswerParser content_objects_modelmultiplechoiceanswerParser = new _$content_objects_model_MultipleChoiceAnswerParser();
    private static _$content_objects_model_MultipleChoiceQuestionParser content_objects_modelmultiplechoicequestionParser = new _$content_objects_model_MultipleChoiceQuestionParser();
    private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
    private static _$content_objects_model_NotesParser content_objects_modelnotesParser = new _$content_objects_model_NotesParser();
    private static _$content_objects_model_ContentObjectParser content_objects_modelcontentobjectParser = new _$content_objects_model_ContentObjectParser();
    private static _$content_objects_model_BaseFileAssetParser content_objects_modelbasefileassetParser = new _$content_objects_model_BaseFileAssetParser();
    private static _$content_objects_model_ImageParser content_objects_modelimageParser = new _$content_objects_model_ImageParser();
    private static _$content_objects_model_VideoParser content_objects_modelvideoParser = new _$content_objects_model_VideoParser();
    private static _$content_objects_model_AudioParser content_objects_modelaudioParser = new _$content_objects_model_AudioParser();
    private static _$content_objects_model_ContentObjectBaseParser content_objects_modelcontentobjectbaseParser = new _$content_objects_model_ContentObjectBaseParser();
    private static _$content_objects_model_CompoundContentObjectParser content_objects_modelcompoundcontentobjectParser = new _$content_objects_model_CompoundContentObjectParser();
    private static _$content_objects_model_GeoFenceParser content_objects_modelgeofenceParser = new _$content_objects_model_GeoFenceParser();
    private static _$content_objects_model_GeoFenceCircleParser content_objects_modelgeofencecircleParser = new _$content_objects_model_GeoFenceCircleParser();
    private static _$content_objects_model_GeoTriggerParser content_objects_modelgeotriggerParser = new _$content_objects_model_GeoTriggerParser();
    private static _$content_objects_model_StoryLineParser content_objects_modelstorylineParser = new _$content_objects_model_StoryLineParser();
    private static _$content_objects_model_LineStyleParser content_objects_modellinestyleParser = new _$content_objects_model_LineStyleParser();
    private static _$content_objects_model_RoutePartParser content_objects_modelroutepartParser = new _$content_objects_model_RoutePartParser();
    private static _$content_objects_model_RouteParser content_objects_modelrouteParser = new _$content_objects_model_RouteParser();
    private static _$content_objects_model_InstructionBaseParser content_objects_modelinstructionbaseParser = new _$content_objects_model_InstructionBaseParser();
    private static _$content_objects_model_DatePeriodParser content_objects_modeldateperiodParser = new _$content_objects_model_DatePeriodParser();
    private static _$content_objects_model_InstructionParser content_objects_modelinstructionParser = new _$content_objects_model_InstructionParser();
    private static _$content_objects_model_PathInstructionParser content_objects_modelpathinstructionParser = new _$content_objects_model_PathInstructionParser();
    private static _$content_objects_model_RouteNodeInstructionParser content_objects_modelroutenodeinstructionParser = new _$content_objects_model_RouteNodeInstructionParser();
    private static _$content_objects_model_MapLayerParser content_objects_modelmaplayerParser = new _$content_objects_model_MapLayerParser();
    private static _$content_objects_model_AreaMapParser content_objects_modelareamapParser = new _$content_objects_model_AreaMapParser();
    private static _$content_objects_model_ClientAreaMapsParser content_objects_modelclientareamapsParser = new _$content_objects_model_ClientAreaMapsParser();
    private static _$content_objects_model_RasterMapParser content_objects_modelrastermapParser = new _$content_objects_model_RasterMapParser();
    private static _$content_objects_model_VectorMapParser content_objects_modelvectormapParser = new _$content_objects_model_VectorMapParser();
    private static _$content_objects_model_MapBoundsParser content_objects_modelmapboundsParser = new _$content_objects_model_MapBoundsParser();
    private static _$content_objects_model_ExperienceMapParser content_objects_modelexperiencemapParser = new _$content_objects_model_ExperienceMapParser();
    private static _$content_objects_model_ExperienceInstructionsParser content_objects_modelexperienceinstructionsParser = new _$content_objects_model_ExperienceInstructionsParser();
    private static _$content_objects_model_BasePointParser content_objects_modelbasepointParser = new _$content_objects_model_BasePointParser();
    private static _$content_objects_model_PointParser content_objects_modelpointParser = new _$content_objects_model_PointParser();
    private static _$content_objects_model_BaseExperienceParser content_objects_modelbaseexperienceParser = new _$content_objects_model_BaseExperienceParser();
    /**
     * Paired parsers for the kiini_core_model and uso_model_aspects versions of Source, Meta,
     * Name, ObjectHierarchyLink and Role. Each pair reads the same JSON keys, but each builds a
     * different class, and the "_clazz" prefix chosen at registration decides which one runs.
     */
    private static _$kiini_core_persistent_SourceParser kiini_core_persistentsourceParser = new _$kiini_core_persistent_SourceParser();
    private static _$uso_db_data_aspects_SourceParser uso_db_data_aspectssourceParser = new _$uso_db_data_aspects_SourceParser();
    private static _$kiini_core_persistent_MetaParser kiini_core_persistentmetaParser = new _$kiini_core_persistent_MetaParser();
    private static _$uso_db_data_aspects_MetaParser uso_db_data_aspectsmetaParser = new _$uso_db_data_aspects_MetaParser();
    private static _$kiini_core_persistent_LocalizedContentParser kiini_core_persistentlocalizedcontentParser = new _$kiini_core_persistent_LocalizedContentParser();
    private static _$kiini_core_persistent_NameParser kiini_core_persistentnameParser = new _$kiini_core_persistent_NameParser();
    private static _$uso_db_data_aspects_NameParser uso_db_data_aspectsnameParser = new _$uso_db_data_aspects_NameParser();
    private static _$kiini_core_persistent_ObjectHierarchyLinkParser kiini_core_persistentobjecthierarchylinkParser = new _$kiini_core_persistent_ObjectHierarchyLinkParser();
    private static _$uso_db_data_aspects_ObjectHierarchyLinkParser uso_db_data_aspectsobjecthierarchylinkParser = new _$uso_db_data_aspects_ObjectHierarchyLinkParser();
    private static _$kiini_core_persistent_RoleParser kiini_core_persistentroleParser = new _$kiini_core_persistent_RoleParser();
    private static _$uso_db_data_aspects_RoleParser uso_db_data_aspectsroleParser = new _$uso_db_data_aspects_RoleParser();
    private static _$uso_db_organisation_roles_OrganisationRoleParser uso_db_organisation_rolesorganisationroleParser = new _$uso_db_organisation_roles_OrganisationRoleParser();
    private static _$uso_db_model_PartyParser uso_db_modelpartyParser = new _$uso_db_model_PartyParser();
    private static _$uso_db_data_aspects_AddressParser uso_db_data_aspectsaddressParser = new _$uso_db_data_aspects_AddressParser();
    private static _$uso_db_data_aspects_BaseContactInfoParser uso_db_data_aspectsbasecontactinfoParser = new _$uso_db_data_aspects_BaseContactInfoParser();
    private static _$uso_db_data_aspects_BrandingParser uso_db_data_aspectsbrandingParser = new _$uso_db_data_aspects_BrandingParser();
    private static _$uso_db_model_OrganisationParser uso_db_modelorganisationParser = new _$uso_db_model_OrganisationParser();
    private static _$content_objects_model_PackageInstallDataParser content_objects_modelpackageinstalldataParser = new _$content_objects_model_PackageInstallDataParser();
    private static _$content_objects_model_ExperienceParser content_objects_modelexperienceParser = new _$content_objects_model_ExperienceParser();
    private static _$content_objects_model_PackedExperienceParser content_objects_modelpackedexperienceParser = new _$content_objects_model_PackedExperienceParser();
    private static _$content_objects_model_ExperienceFileVariantParser content_objects_modelexperiencefilevariantParser = new _$content_objects_model_ExperienceFileVariantParser();
    private static _$content_objects_model_ExperienceFileParser content_objects_modelexperiencefileParser = new _$content_objects_model_ExperienceFileParser();
    private static _$content_objects_model_PublishedExperienceParser content_objects_modelpublishedexperienceParser = new _$content_objects_model_PublishedExperienceParser();
    private static _$content_objects_model_CompoundContentElementsParser content_objects_modelcompoundcontentelementsParser = new _$content_objects_model_CompoundContentElementsParser();
    /**
     * Parsers for content roles. ContentRoleParser picks one of these for each entry of a
     * contentRoles array, and several are also registered for direct top-level use.
     */
    private static _$content_objects_roles_AugmentedRealityImageParser content_objects_rolesaugmentedrealityimageParser = new _$content_objects_roles_AugmentedRealityImageParser();
    private static _$content_objects_roles_CopyRightsParser content_objects_rolescopyrightsParser = new _$content_objects_roles_CopyRightsParser();
    private static _$content_objects_roles_TrailLengthsParser content_objects_rolestraillengthsParser = new _$content_objects_roles_TrailLengthsParser();
    private static _$content_objects_roles_AudienceRoleParser content_objects_rolesaudienceroleParser = new _$content_objects_roles_AudienceRoleParser();
    private static _$content_objects_roles_ChildAudienceParser content_objects_roleschildaudienceParser = new _$content_objects_roles_ChildAudienceParser();
    private static _$content_objects_roles_FamilyAudienceParser content_objects_rolesfamilyaudienceParser = new _$content_objects_roles_FamilyAudienceParser();
    private static _$content_objects_roles_AdultAudienceParser content_objects_rolesadultaudienceParser = new _$content_objects_roles_AdultAudienceParser();
    private static _$content_objects_roles_WalkingTrailParser content_objects_roleswalkingtrailParser = new _$content_objects_roles_WalkingTrailParser();
    private static _$content_objects_roles_CyclingTrailParser content_objects_rolescyclingtrailParser = new _$content_objects_roles_CyclingTrailParser();
    private static _$content_objects_roles_BoatingTrailParser content_objects_rolesboatingtrailParser = new _$content_objects_roles_BoatingTrailParser();
    private static _$content_objects_roles_CarTrailParser content_objects_rolescartrailParser = new _$content_objects_roles_CarTrailParser();
    private static _$content_objects_roles_HorseTrailParser content_objects_roleshorsetrailParser = new _$content_objects_roles_HorseTrailParser();
    private static _$content_objects_roles_ExperienceDurationsParser content_objects_rolesexperiencedurationsParser = new _$content_objects_roles_ExperienceDurationsParser();
    private static _$content_objects_roles_NotPublicParser content_objects_rolesnotpublicParser = new _$content_objects_roles_NotPublicParser();
    private static _$content_objects_roles_PlayPropertiesParser content_objects_rolesplaypropertiesParser = new _$content_objects_roles_PlayPropertiesParser();
    private static _$content_objects_model_TextPropertyParser content_objects_modeltextpropertyParser = new _$content_objects_model_TextPropertyParser();
    private static _$content_objects_roles_TextPropertiesParser content_objects_rolestextpropertiesParser = new _$content_objects_roles_TextPropertiesParser();
    private static _$content_objects_model_DayOfYearParser content_objects_modeldayofyearParser = new _$content_objects_model_DayOfYearParser();
    private static _$content_objects_model_YearPeriodParser content_objects_modelyearperiodParser = new _$content_objects_model_YearPeriodParser();
    private static _$content_objects_model_ClosingsPeriodParser content_objects_modelclosingsperiodParser = new _$content_objects_model_ClosingsPeriodParser();
    private static _$content_objects_roles_ClosingsPeriodsParser content_objects_rolesclosingsperiodsParser = new _$content_objects_roles_ClosingsPeriodsParser();
    private static _$content_objects_roles_OpenPeriodsParser content_objects_rolesopenperiodsParser = new _$content_objects_roles_OpenPeriodsParser();
    private static _$content_objects_roles_TrailPropertiesParser content_objects_rolestrailpropertiesParser = new _$content_objects_roles_TrailPropertiesParser();
    private static _$content_objects_roles_TriggerObjectsInOrderParser content_objects_rolestriggerobjectsinorderParser = new _$content_objects_roles_TriggerObjectsInOrderParser();
    private static _$content_objects_roles_QuestParser content_objects_rolesquestParser = new _$content_objects_roles_QuestParser();
    private static _$content_objects_roles_AssignmentMetaParser content_objects_rolesassignmentmetaParser = new _$content_objects_roles_AssignmentMetaParser();
    private static _$content_objects_roles_ContentObjectConfigParser content_objects_rolescontentobjectconfigParser = new _$content_objects_roles_ContentObjectConfigParser();

    /**
     * Parsers for the event-handling chain: EngineEventHandling holds EngineEventHandlers, each
     * holding an EventAction, which holds an optional Condition and a list of CommandActions.
     */
    private static _$content_objects_model_ConditionParser content_objects_modelconditionParser = new _$content_objects_model_ConditionParser();
    private static _$content_objects_model_TrueConditionParser content_objects_modeltrueconditionParser = new _$content_objects_model_TrueConditionParser();
    private static _$content_objects_model_AliasedConditionParser content_objects_modelaliasedconditionParser = new _$content_objects_model_AliasedConditionParser();
    private static _$content_objects_model_CommandActionParser content_objects_modelcommandactionParser = new _$content_objects_model_CommandActionParser();
    private static _$content_objects_model_EventActionParser content_objects_modeleventactionParser = new _$content_objects_model_EventActionParser();
    private static _$content_objects_model_EngineEventHandlerParser content_objects_modelengineeventhandlerParser = new _$content_objects_model_EngineEventHandlerParser();
    private static _$content_objects_roles_EngineEventHandlingParser content_objects_rolesengineeventhandlingParser = new _$content_objects_roles_EngineEventHandlingParser();

    /**
     * Patterns tried in this order by parseDateFromString, where the first pattern whose layout
     * matches the start of the text wins. The quoted 'T' and 'Z' are matched as literal
     * characters, so the time is read in the JVM default time zone. The last pattern expects a dot
     * between minutes and seconds instead of a colon.
     */
    public static String[] dateFormats = new String[]{"yyyy-MM-dd' 'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm.ss'Z'"};

    /**
     * Shared body of every FromJSONArray. It calls parser.FromJSONObject on each element and keeps
     * only the non-null results, so entries with an unrecognised "_clazz" shrink the list; an
     * array tagged Image, Unknown and Video gives two items. getJSONObject throws if an element is
     * a number, a string or JSON null, which aborts the whole list.
     */
    private static List parseList(JSONArray list, JSONParser parser) throws JSONException {
        // The array length is the upper bound on the result size, so the list never needs to grow.
        List result = new ArrayList(list.length());
        for (int i = 0; i < list.length(); i++) {
            // The same parser instance handles every element, so a dispatching parser can return a
            // different concrete subtype for each entry.
            Object parsed = parser.FromJSONObject(list.getJSONObject(i));
            // Dropping nulls here is what makes unknown subtypes disappear from role, author,
            // element and layer lists instead of showing up as null entries.
            if (parsed != null) {
                result.add(parsed);
            }
        }
        // Returned even when empty, e.g. for "[]" or when every entry was dropped. The result is
        // never null.
        return result;
    }

    /**
     * Parses a JSON object whose values are all objects into a HashMap keyed by the same strings.
     * It backs translatedVariants, Rendition variants and ExperienceFile variants. Unlike
     * parseList, it stores whatever FromJSONObject returns, null included, so every JSON key
     * appears in the result.
     */
    private static Map parseMap(JSONObject map, JSONParser parser) throws JSONException {
        // object: map of strings -> objects
        Map result = new HashMap();

        // Keys are walked in the JSONObject's own order, but they land in a HashMap, so no order
        // is kept in the result.
        Iterator<String> iterator = map.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // getJSONObject throws if any value is not an object, e.g. {"en": "text"}, and that
            // fails the whole map and its enclosing object.
            Object parsed = parser.FromJSONObject(map.getJSONObject(key));
            // A repeated key cannot occur here because JSONObject keys are unique, so each put
            // adds a new entry.
            result.put(key, parsed);
        }
        return result;
    }

    /**
     * Dates are parsed by trying each of the known date formats in turn.
     *
     * @param dateString  input
     * @return a parsed date or null when no usable date format could be found for the input string
     */
    public static Date parseDateFromString(String dateString) {
        // Tries each pattern in turn. SimpleDateFormat.parse needs only the start of the text to
        // match and ignores any trailing characters, so the order of the patterns decides which
        // one wins. Text with a 'T' and no trailing 'Z' fails the first pattern at the 'T' and the
        // second at the missing 'Z', and the third pattern then reads it.
        for (int i = 0; i < dateFormats.length; ++i) {
            try {
                // A new SimpleDateFormat for each attempt keeps formatter state local to this
                // call. The default lenient mode rolls out-of-range fields over instead of
                // failing; month 13, for example, becomes January of the following year.
                return new SimpleDateFormat(dateFormats[i]).parse(dateString);
            } catch (ParseException e) { }
        }
        // Reached only when every pattern in dateFormats threw ParseException. Callers treat null
        // as "no date", and the list reader then skips that element.
        return null;
    }

    /**
     * @param jsonObject input
     * @param typeParser provides the basic type parse method
     * @return a map of objects of the basic type.
     */
    private static Map parsePrimitiveTypesMap(JSONObject jsonObject, PrimitiveTypeParser typeParser) throws JSONException {
        // Every key of the object is kept, and each value is read by the given primitive parser.
        // With stringTypeParser, {"en": "Turn left", "nl": null} gives en mapped to "Turn left"
        // and nl mapped to null.
        Map result = new HashMap();
        // Iterates the object's own keys, so the result has exactly as many entries as the JSON
        // object.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // typeParser.parse reads the value again by key, so that parser's rules for null and
            // conversion apply to each entry; a number under a string map becomes its text.
            result.put(key, typeParser.parse(key, jsonObject));
        }
        return result;
    }

    /**
     *
     * @param jsonObject JSON text of an object with a "_clazz" key-value pair.
     * @return a parsed class or null
     * @throws JSONException
     */
    public static Object fromJson(String jsonObject) throws JSONException {
        // new JSONObject throws JSONException for malformed text or for text that is not an
        // object, such as a bare array, before any lookup happens.
        return fromJsonObject(new JSONObject(jsonObject));
    }

    /**
     *
     * @param jsonObject A parsed jsonObject with a "_clazz" key-value pair.
     * @return a parsed class or null
     * @throws JSONException
     */
    public static Object fromJsonObject(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "_clazz" is missing, so untagged input never reaches
        // the registry lookup.
        String className = jsonObject.getString("_clazz");
        // Only names registered in the static block resolve, and the string must match exactly,
        // including the dotted prefix and letter case.
        JSONParser parser = parserMap.get(className);
        if (parser != null) {
            // The chosen parser receives the whole object, "_clazz" included, so a registered
            // dispatching parser can switch on the same string again.
            return parser.FromJSONObject(jsonObject);
        } else {
            // An unregistered name gives null rather than an exception, so callers must check the
            // result before casting it.
            return null;
        }
    }

    /**
     * Builds the EngineEventHandling role from its id and an "eventHandlers" array parsed by
     * EngineEventHandlerParser. The handler entries are read directly, so they need no "_clazz".
     */
    public static class _$content_objects_roles_EngineEventHandlingParser implements JSONParser<EngineEventHandling> {
        @Override
        public List<EngineEventHandling> FromJSONArray(JSONArray list) throws JSONException {
            // The entries for this role come through ContentRoleParser when it appears in a
            // contentRoles list; this method serves arrays of the role itself.
            return parseList(list, this);
        }

        @Override
        public EngineEventHandling FromJSONObject(JSONObject jsonObject) throws JSONException {
            // has() together with !isNull() lets both a missing key and an explicit JSON null
            // become null instead of making getJSONArray throw. The same guard appears on every
            // nested object, array and map field in the parsers below.
            return new EngineEventHandling(
                stringTypeParser.parse("id", jsonObject),
                jsonObject.has("eventHandlers")  && !jsonObject.isNull("eventHandlers") ? content_objects_modelengineeventhandlerParser.FromJSONArray(jsonObject.getJSONArray("eventHandlers")):null

            );
        }
    }

    /**
     * Maps one handler: an id, the "eventName" string it reacts to, and the single "eventAction"
     * object that holds its action.
     */
    public static class _$content_objects_model_EngineEventHandlerParser implements JSONParser<EngineEventHandler> {
        @Override
        public List<EngineEventHandler> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public EngineEventHandler FromJSONObject(JSONObject jsonObject) throws JSONException {
            // eventAction is parsed directly by EventActionParser, so that nested object needs no
            // "_clazz". A missing or null eventAction leaves the handler with a null action.
            return new EngineEventHandler(
                stringTypeParser.parse("id", jsonObject),
                stringTypeParser.parse("eventName", jsonObject),
                jsonObject.has("eventAction")  && !jsonObject.isNull("eventAction") ? content_objects_modeleventactionParser.FromJSONObject(jsonObject.getJSONObject("eventAction")):null
            );
        }
    }

    /**
     * Reads an id, an optional condition and a list of command actions.
     */
    public static class _$content_objects_model_EventActionParser implements JSONParser<EventAction> {
        @Override
        public List<EventAction> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public EventAction FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The condition goes through ConditionParser, which switches on the condition object's
            // own "_clazz" and throws if it is absent. The actions array goes through
            // CommandActionParser directly, so action entries need no "_clazz".
            return new EventAction(
                stringTypeParser.parse("id", jsonObject),
                jsonObject.has("condition")  && !jsonObject.isNull("condition") ? content_objects_modelconditionParser.FromJSONObject(jsonObject.getJSONObject("condition")):null,
                jsonObject.has("actions")  && !jsonObject.isNull("actions") ? content_objects_modelcommandactionParser.FromJSONArray(jsonObject.getJSONArray("actions")):null
            );
        }
    }

    /**
     * Reads "alias" and "command" strings and keeps "values" as an unparsed JSONObject, leaving
     * its keys for the consumer of the model to interpret.
     */
    public static class _$content_objects_model_CommandActionParser implements JSONParser<CommandAction> {
        @Override
        public List<CommandAction> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public CommandAction FromJSONObject(JSONObject jsonObject) throws JSONException {
            // values must be an object when present; an array there makes getJSONObject throw
            // JSONException for the whole action.
            return new CommandAction(
                    stringTypeParser.parse("id", jsonObject),
                    stringTypeParser.parse("alias", jsonObject),
                    stringTypeParser.parse("command", jsonObject),
                    jsonObject.has("values")  && !jsonObject.isNull("values") ? jsonObject.getJSONObject("values"):null
            );
        }
    }

    /**
     * Reads an id, an "alias" string and the raw "values" object. It has the same shape as
     * CommandAction without the command string.
     */
    public static class _$content_objects_model_AliasedConditionParser implements JSONParser<AliasedCondition> {
        @Override
        public List<AliasedCondition> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        /**
         * Reached from ConditionParser after the "_clazz" check, or directly when the registry
         * resolves "content_objects.model.AliasedCondition".
         */
        @Override
        public AliasedCondition FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new AliasedCondition(
                stringTypeParser.parse("id", jsonObject),
                stringTypeParser.parse("alias", jsonObject),
                jsonObject.has("values")  && !jsonObject.isNull("values") ? jsonObject.getJSONObject("values"):null
            );
        }
    }

    /**
     * The condition carries only an id; nothing else is read from it.
     */
    public static class _$content_objects_model_TrueConditionParser implements JSONParser<TrueCondition> {
        @Override
        public List<TrueCondition> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public TrueCondition FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new TrueCondition(
                stringTypeParser.parse("id", jsonObject)
            );
        }
    }

    /**
     * Dispatches a condition object to the TrueCondition parser or the AliasedCondition parser.
     * Other names fall through the switch to null, which EventActionParser then stores as a null
     * condition.
     */
    public static class _$content_objects_model_ConditionParser implements JSONParser<Condition> {
        @Override
        public List<Condition> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public Condition FromJSONObject(JSONObject jsonObject) throws JSONException {
            // getString throws when "_clazz" is missing, which fails the enclosing EventAction as
            // well.
            String clazz = jsonObject.getString("_clazz");
            switch (clazz){
                case "content_objects.model.TrueCondition":
                    return content_objects_modeltrueconditionParser.FromJSONObject(jsonObject);

                case "content_objects.model.AliasedCondition":
                    return content_objects_modelaliasedconditionParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Keeps "config" as a raw JSONObject; nothing here inspects its keys or values.
     */
    public static class _$content_objects_roles_ContentObjectConfigParser implements JSONParser<ContentObjectConfig> {
        @Override
        public List<ContentObjectConfig> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public ContentObjectConfig FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new ContentObjectConfig(
                    stringTypeParser.parse("id", jsonObject),
                    jsonObject.has("config")  && !jsonObject.isNull("config") ? jsonObject.getJSONObject("config"):null
            );
        }
    }

    /**
     * Reads an id and "maxScore". The score passes through getInt, so fractions are cut and no
     * range check is made; negative or zero scores are kept as given.
     */
    public static class _$content_objects_roles_AssignmentMetaParser implements JSONParser<AssignmentMeta> {

        @Override
        public List<AssignmentMeta> FromJSONArray(JSONArray list) throws JSONException {
            return parseList(list, this);
        }

        @Override
        public AssignmentMeta FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new AssignmentMeta(
                    stringTypeParser.parse("id", jsonObject),
                    intTypeParser.parse("maxScore", jsonObject)
            );
        }
    }
  /**
   * A label and value string pair used as the entries of the TextProperties role. Unlike the role
   * parsers, it reads no id.
   */
  public static class _$content_objects_model_TextPropertyParser implements JSONParser<TextProperty> {
    @Override
    public List<TextProperty> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TextProperty FromJSONObject(final JSONObject object) throws JSONException {
      return new TextProperty(
        stringTypeParser.parse("label", object),
        stringTypeParser.parse("value", object)
      );
    }
  }

  public static class _$content_objects_model_CompoundContentElementsParser implements JSONParser<CompoundContentElements> {
    @Override
    public List<CompoundContentElements> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public CompoundContentElements FromJSONObject(final JSONObject object) throws JSONException {
      return new CompoundContentElements(
        stringTypeParser.parse("id", object),
        (object.has("copyrights") && !object.isNull("copyrights")) ? content_objects_modelcopyrightsParser.FromJSONObject(object.getJSONObject("copyrights")) : null, (object.has("elements") && !object.isNull("elements")) ? content_objects_modelcontentelementParser.FromJSONArray(object.getJSONArray("elements")) : null
      );
    }
  }

  /**
   * Pairs one YearPeriod under "period" with a free-text "reason". The period object is parsed
   * directly and needs no "_clazz".
   */
  public static class _$content_objects_model_ClosingsPeriodParser implements JSONParser<ClosingsPeriod> {
    @Override
    public List<ClosingsPeriod> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ClosingsPeriod FromJSONObject(final JSONObject object) throws JSONException {
      // A missing period still yields a ClosingsPeriod, with a null period and whatever reason
      // text is present.
      return new ClosingsPeriod(
        (object.has("period") && !object.isNull("period")) ? content_objects_modelyearperiodParser.FromJSONObject(object.getJSONObject("period")) : null, stringTypeParser.parse("reason", object)
      );
    }
  }

  /**
   * Two DayOfYear bounds, "fromDay" and "toDay", both read by the same DayOfYearParser. No check
   * is made that fromDay comes before toDay.
   */
  public static class _$content_objects_model_YearPeriodParser implements JSONParser<YearPeriod> {
    @Override
    public List<YearPeriod> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public YearPeriod FromJSONObject(final JSONObject object) throws JSONException {
      return new YearPeriod(
        (object.has("fromDay") && !object.isNull("fromDay")) ? content_objects_modeldayofyearParser.FromJSONObject(object.getJSONObject("fromDay")) : null, (object.has("toDay") && !object.isNull("toDay")) ? content_objects_modeldayofyearParser.FromJSONObject(object.getJSONObject("toDay")) : null
      );
    }
  }

  /**
   * Reads "day" and "month" as Integers, and passes them to the constructor with day before month
   * whatever their order in the JSON. Neither value is range-checked here.
   */
  public static class _$content_objects_model_DayOfYearParser implements JSONParser<DayOfYear> {
    @Override
    public List<DayOfYear> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public DayOfYear FromJSONObject(final JSONObject object) throws JSONException {
      return new DayOfYear(
        intTypeParser.parse("day", object),
        intTypeParser.parse("month", object)
      );
    }
  }

  /**
   * The Quest role carries only its id.
   */
  public static class _$content_objects_roles_QuestParser implements JSONParser<Quest> {
    @Override
    public List<Quest> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public Quest FromJSONObject(final JSONObject object) throws JSONException {
      return new Quest(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * This role carries only its id; its presence among contentRoles is all the parsed data it adds.
   */
  public static class _$content_objects_roles_TriggerObjectsInOrderParser implements JSONParser<TriggerObjectsInOrder> {
    @Override
    public List<TriggerObjectsInOrder> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TriggerObjectsInOrder FromJSONObject(final JSONObject object) throws JSONException {
      return new TriggerObjectsInOrder(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads an id, "pavedPercentage" as an Integer, and three Boolean flags. Any of them may be null
   * when absent, and the percentage is not clamped to any range.
   */
  public static class _$content_objects_roles_TrailPropertiesParser implements JSONParser<TrailProperties> {
    @Override
    public List<TrailProperties> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TrailProperties FromJSONObject(final JSONObject object) throws JSONException {
      return new TrailProperties(
        stringTypeParser.parse("id", object),
        intTypeParser.parse("pavedPercentage", object),
        booleanTypeParser.parse("markedTrail", object),
        booleanTypeParser.parse("shouldStartAtAStartPoint", object),
        booleanTypeParser.parse("directionImportant", object)
      );
    }
  }

  /**
   * Reads an id and a "values" array of YearPeriods. The entries are parsed directly, so they need
   * no "_clazz".
   */
  public static class _$content_objects_roles_OpenPeriodsParser implements JSONParser<OpenPeriods> {
    @Override
    public List<OpenPeriods> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public OpenPeriods FromJSONObject(final JSONObject object) throws JSONException {
      return new OpenPeriods(
        stringTypeParser.parse("id", object),
        (object.has("values") && !object.isNull("values")) ? content_objects_modelyearperiodParser.FromJSONArray(object.getJSONArray("values")) : null
      );
    }
  }

  /**
   * Reads an id and a "values" array of ClosingsPeriods. Each entry holds its own period and
   * reason, and a missing array leaves the list null.
   */
  public static class _$content_objects_roles_ClosingsPeriodsParser implements JSONParser<ClosingsPeriods> {
    @Override
    public List<ClosingsPeriods> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ClosingsPeriods FromJSONObject(final JSONObject object) throws JSONException {
      return new ClosingsPeriods(
        stringTypeParser.parse("id", object),
        (object.has("values") && !object.isNull("values")) ? content_objects_modelclosingsperiodParser.FromJSONArray(object.getJSONArray("values")) : null
      );
    }
  }

  /**
   * Reads an id and one nullable flag, "onlyOpenContentObjectOnTrigger".
   */
  public static class _$content_objects_roles_PlayPropertiesParser implements JSONParser<PlayProperties> {
    @Override
    public List<PlayProperties> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public PlayProperties FromJSONObject(final JSONObject object) throws JSONException {
      return new PlayProperties(
        stringTypeParser.parse("id", object),
        booleanTypeParser.parse("onlyOpenContentObjectOnTrigger", object)
      );
    }
  }

  /**
   * Reads an id and a "values" array of TextProperty pairs, read in array order.
   */
  public static class _$content_objects_roles_TextPropertiesParser implements JSONParser<TextProperties> {
    @Override
    public List<TextProperties> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TextProperties FromJSONObject(final JSONObject object) throws JSONException {
      return new TextProperties(
        stringTypeParser.parse("id", object),
        (object.has("values") && !object.isNull("values")) ? content_objects_modeltextpropertyParser.FromJSONArray(object.getJSONArray("values")) : null
      );
    }
  }

  /**
   * The NotPublic role carries only an id.
   */
  public static class _$content_objects_roles_NotPublicParser implements JSONParser<NotPublic> {
    @Override
    public List<NotPublic> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public NotPublic FromJSONObject(final JSONObject object) throws JSONException {
      return new NotPublic(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads "durations" through IntTypeParser.parseList. A present key must hold an array, and each
   * element is cut to an int, so [30, 45.5] gives [30, 45]. A missing key gives null.
   */
  public static class _$content_objects_roles_ExperienceDurationsParser implements JSONParser<ExperienceDurations> {
    @Override
    public List<ExperienceDurations> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ExperienceDurations FromJSONObject(final JSONObject object) throws JSONException {
      return new ExperienceDurations(
        stringTypeParser.parse("id", object),
        intTypeParser.parseList("durations", object)
      );
    }
  }

  /**
   * An id-only trail role. The car, boating and cycling trail parsers below share this one-key
   * shape.
   */
  public static class _$content_objects_roles_HorseTrailParser implements JSONParser<HorseTrail> {
    @Override
    public List<HorseTrail> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public HorseTrail FromJSONObject(final JSONObject object) throws JSONException {
      return new HorseTrail(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads only the id, as HorseTrailParser does.
   */
  public static class _$content_objects_roles_CarTrailParser implements JSONParser<CarTrail> {
    @Override
    public List<CarTrail> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public CarTrail FromJSONObject(final JSONObject object) throws JSONException {
      return new CarTrail(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads only the id, like the other trail roles without flags.
   */
  public static class _$content_objects_roles_BoatingTrailParser implements JSONParser<BoatingTrail> {
    @Override
    public List<BoatingTrail> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public BoatingTrail FromJSONObject(final JSONObject object) throws JSONException {
      return new BoatingTrail(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads only the id.
   */
  public static class _$content_objects_roles_CyclingTrailParser implements JSONParser<CyclingTrail> {
    @Override
    public List<CyclingTrail> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public CyclingTrail FromJSONObject(final JSONObject object) throws JSONException {
      return new CyclingTrail(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads an id and two nullable flags, "dogsAllowed" and "wheelChairAccessible". It is the only
   * trail role here with extra fields.
   */
  public static class _$content_objects_roles_WalkingTrailParser implements JSONParser<WalkingTrail> {
    @Override
    public List<WalkingTrail> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public WalkingTrail FromJSONObject(final JSONObject object) throws JSONException {
      return new WalkingTrail(
        stringTypeParser.parse("id", object),
        booleanTypeParser.parse("dogsAllowed", object),
        booleanTypeParser.parse("wheelChairAccessible", object)
      );
    }
  }

  /**
   * Reads an id and "adultAges" as a list of strings, not numbers, so any age bands are kept as
   * text.
   */
  public static class _$content_objects_roles_AdultAudienceParser implements JSONParser<AdultAudience> {
    @Override
    public List<AdultAudience> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public AdultAudience FromJSONObject(final JSONObject object) throws JSONException {
      return new AdultAudience(
        stringTypeParser.parse("id", object),
        stringTypeParser.parseList("adultAges", object)
      );
    }
  }

  /**
   * FamilyAudience carries only an id; unlike the adult and child audiences it has no age list.
   */
  public static class _$content_objects_roles_FamilyAudienceParser implements JSONParser<FamilyAudience> {
    @Override
    public List<FamilyAudience> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public FamilyAudience FromJSONObject(final JSONObject object) throws JSONException {
      return new FamilyAudience(
        stringTypeParser.parse("id", object)
      );
    }
  }

  /**
   * Reads an id and "childAgeGroups" as a list of strings.
   */
  public static class _$content_objects_roles_ChildAudienceParser implements JSONParser<ChildAudience> {
    @Override
    public List<ChildAudience> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ChildAudience FromJSONObject(final JSONObject object) throws JSONException {
      return new ChildAudience(
        stringTypeParser.parse("id", object),
        stringTypeParser.parseList("childAgeGroups", object)
      );
    }
  }

  /**
   * Used when the declared type is AudienceRole. The three concrete audience names go to their own
   * parsers, and any other name returns null, which parseList drops from role lists.
   */
  public static class _$content_objects_roles_AudienceRoleParser implements JSONParser<AudienceRole> {
    @Override
    public List<AudienceRole> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public AudienceRole FromJSONObject(final JSONObject object) throws JSONException {
      // Picks the concrete audience parser from the "_clazz" discriminator
      switch(object.getString("_clazz")) {
        case "content_objects.roles.AdultAudience":
          return content_objects_rolesadultaudienceParser.FromJSONObject(object);
        case "content_objects.roles.ChildAudience":
          return content_objects_roleschildaudienceParser.FromJSONObject(object);
        case "content_objects.roles.FamilyAudience":
          return content_objects_rolesfamilyaudienceParser.FromJSONObject(object);
        default: return null;
      }
    }
  }

  /**
   * Reads an id, "lengths" as a list of Integers with fractions cut, and a free-text
   * "description".
   */
  public static class _$content_objects_roles_TrailLengthsParser implements JSONParser<TrailLengths> {
    @Override
    public List<TrailLengths> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TrailLengths FromJSONObject(final JSONObject object) throws JSONException {
      return new TrailLengths(
        stringTypeParser.parse("id", object),
        intTypeParser.parseList("lengths", object),
        stringTypeParser.parse("description", object)
      );
    }
  }

  public static class _$content_objects_roles_CopyRightsParser implements JSONParser<CopyRights> {
    @Override
    public List<CopyRights> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public CopyRights FromJSONObject(final JSONObject object) throws JSONException {
      return new CopyRights(
        stringTypeParser.parse("id", object),
        stringTypeParser.parse("licenceType", object),
        stringTypeParser.parse("copyrightAddition", object),
        stringTypeParser.parse("attribution", object)
      );
    }
  }

  /**
   * Reads the live flag, two Locations parsed directly by LocationParser so that neither needs
   * "_clazz", rotation, scale and altitude as nullable Doubles, and a "sourceURL" string.
   */
  public static class _$content_objects_roles_AugmentedRealityImageParser implements JSONParser<AugmentedRealityImage> {
    @Override
    public List<AugmentedRealityImage> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public AugmentedRealityImage FromJSONObject(final JSONObject object) throws JSONException {
      return new AugmentedRealityImage(
        stringTypeParser.parse("id", object),
        booleanTypeParser.parse("live", object), (object.has("photoLocation") && !object.isNull("photoLocation")) ? content_objects_modellocationParser.FromJSONObject(object.getJSONObject("photoLocation")) : null, (object.has("subjectLocation") && !object.isNull("subjectLocation")) ? content_objects_modellocationParser.FromJSONObject(object.getJSONObject("subjectLocation")) : null, doubleTypeParser.parse("rotation", object),
        doubleTypeParser.parse("scale", object),
        doubleTypeParser.parse("altitude", object),
        stringTypeParser.parse("sourceURL", object)
      );
    }
  }

    /**
     * Builds a PublishedExperience from the 25 fields it shares with ExperienceParser plus a
     * "files" list of ExperienceFile entries. Each field is first read into a local and then
     * passed by position. The locals follow the constructor parameter order, so reordering either
     * side would silently swap arguments of the same type, such as name and description.
     */
    public static class _$content_objects_model_PublishedExperienceParser implements JSONParser<PublishedExperience> {

        @Override
        public List<PublishedExperience> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public PublishedExperience FromJSONObject(JSONObject obj) throws JSONException {

            // Fields are read from top to bottom, and any nested JSONException aborts the whole
            // experience; no partly built object is returned.
            String id = stringTypeParser.parse("id", obj);
            Copyrights copyrights = obj.has("copyrights") && !obj.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(obj.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", obj);
            String description = stringTypeParser.parse("description", obj);
            // Renditions are parsed directly by RenditionParser, so their entries need no
            // "_clazz".
            List renditions = obj.has("renditions") && !obj.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(obj.getJSONArray("renditions")) : null;
            ObjectMeta meta = obj.has("meta") && !obj.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(obj.getJSONObject("meta")) : null;
            Source source = obj.has("source") && !obj.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(obj.getJSONObject("source")) : null;
            // ownerLink is a plain OrganisationLink holding id, rel and href; the linked
            // organisation is not resolved here.
            OrganisationLink ownerLink = obj.has("ownerLink") && !obj.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(obj.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", obj);
            // location is polymorphic. LocatableParser requires "_clazz" inside the location
            // object and throws JSONException without it, and an unknown name gives a null
            // location.
            Locatable location = obj.has("location") && !obj.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(obj.getJSONObject("location")) : null;
            // Unrecognised role names are dropped by parseList, so this list may be shorter than
            // the JSON array.
            List contentRoles = obj.has("contentRoles") && !obj.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(obj.getJSONArray("contentRoles")) : null;
            // A missing "tags" key gives null, not an empty list.
            List<String> tags = stringTypeParser.parseList("tags", obj);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", obj);
            // translatedVariants is an object of ContentObjectLink objects read by parseMap. Its
            // keys are kept exactly as given in the JSON.
            Map translatedVariants = obj.has("translatedVariants") && !obj.isNull("translatedVariants") ? parseMap(obj.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            // Authors are dispatched one entry at a time by BaseAuthorParser; entries of any other
            // type vanish from the list.
            List<BaseAuthor> authors = obj.has("authors") && !obj.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(obj.getJSONArray("authors")) : null;
            Notes notes = obj.has("notes") && !obj.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(obj.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", obj);
            // Points use PointParser directly, not BasePointParser, so point entries need no
            // "_clazz".
            List points = obj.has("points") && !obj.isNull("points") ? content_objects_modelpointParser.FromJSONArray(obj.getJSONArray("points")) : null;
            ExperienceMap experienceMap = obj.has("experienceMap") && !obj.isNull("experienceMap") ? content_objects_modelexperiencemapParser.FromJSONObject(obj.getJSONObject("experienceMap")) : null;
            Route route = obj.has("route") && !obj.isNull("route") ? content_objects_modelrouteParser.FromJSONObject(obj.getJSONObject("route")) : null;
            // extendedDescription is dispatched by ContentObjectParser on the nested object's own
            // "_clazz".
            ContentObject extendedDescription = obj.has("extendedDescription") && !obj.isNull("extendedDescription") ? content_objects_modelcontentobjectParser.FromJSONObject(obj.getJSONObject("extendedDescription")) : null;
            // organisation is a full Organisation parsed with the uso.db parsers, not a link.
            Organisation organisation = obj.has("organisation") && !obj.isNull("organisation") ? uso_db_modelorganisationParser.FromJSONObject(obj.getJSONObject("organisation")) : null;
            // contentAttributes is passed through as the raw JSONObject without being parsed.
            JSONObject contentAttributes = obj.has("contentAttributes") && !obj.isNull("contentAttributes") ? obj.getJSONObject("contentAttributes") : null;
            // contentObjectLinks are read as RepresentedContentObjectLink without any "_clazz"
            // check on the entries.
            List contentObjectLinks = obj.has("contentObjectLinks") && !obj.isNull("contentObjectLinks") ? content_objects_modelrepresentedcontentobjectlinkParser.FromJSONArray(obj.getJSONArray("contentObjectLinks")) : null;
            PackageInstallData packageInstallData = obj.has("packageInstallData") && !obj.isNull("packageInstallData") ? content_objects_modelpackageinstalldataParser.FromJSONObject(obj.getJSONObject("packageInstallData")) : null;
            // files exists only on published experiences. Each entry becomes an ExperienceFile
            // that carries its own map of variants.
            List files = obj.has("files") && !obj.isNull("files") ? content_objects_modelexperiencefileParser.FromJSONArray(obj.getJSONArray("files")) : null;
            // The 26 arguments must stay in this order: the 25 shared fields, then files.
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
     * Reads an id, the "platforms" and "neededFeatures" string lists, a "type" string, and a
     * "variants" object that parseMap maps to ExperienceFileVariant values under the JSON keys.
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
     * Reads one downloadable variant: an id, "size" as an Integer with fractions cut by getInt,
     * the url, path and action strings, and a nullable "shared" flag.
     */
    public static class _$content_objects_model_ExperienceFileVariantParser implements JSONParser<ExperienceFileVariant> {

        @Override
        public List<ExperienceFileVariant> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public ExperienceFileVariant FromJSONObject(JSONObject obj) throws JSONException {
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
     * Reads the same 25 shared fields as ExperienceParser, plus "experienceInstructions" and a
     * "geoTriggers" list, giving 27 constructor arguments in all.
     */
    public static class _$content_objects_model_PackedExperienceParser implements JSONParser<PackedExperience> {

        @Override
        public List<PackedExperience> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public PackedExperience FromJSONObject(JSONObject obj) throws JSONException {
            // Each read in this block repeats the matching read in ExperienceParser, so a change
            // to one shared field has to be made in both places.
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
            // experienceInstructions is parsed directly, and its "instructions" list uses
            // InstructionParser rather than the dispatching InstructionBaseParser.
            ExperienceInstructions experienceInstructions = obj.has("experienceInstructions") && !obj.isNull("experienceInstructions") ? content_objects_modelexperienceinstructionsParser.FromJSONObject(obj.getJSONObject("experienceInstructions")) : null;
            // geoTriggers entries are parsed directly by GeoTriggerParser; only the geoFence
            // inside each trigger needs a "_clazz".
            List geoTriggers = obj.has("geoTriggers") && !obj.isNull("geoTriggers") ? content_objects_modelgeotriggerParser.FromJSONArray(obj.getJSONArray("geoTriggers")) : null;


            // Argument order is the 25 shared fields, then experienceInstructions, then
            // geoTriggers.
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
     * The base form of the three experience parsers. PackedExperienceParser and
     * PublishedExperienceParser repeat these reads line for line before their extra fields, so a
     * new shared field has to be added in all three parsers.
     */
    public static class _$content_objects_model_ExperienceParser implements JSONParser<Experience> {

        @Override
        public List<Experience> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public Experience FromJSONObject(JSONObject obj) throws JSONException {

            // The first 17 reads match the shared content fields read by StoryLineParser and
            // CompoundContentObjectParser; points through packageInstallData are specific to
            // experiences.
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
            // The 25 arguments are passed by position in the order of the locals above.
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
     * Reads two path strings, "rootDataPath" and "objectDbPath", with no check on their form.
     */
    public static class _$content_objects_model_PackageInstallDataParser implements JSONParser<PackageInstallData> {

        @Override
        public List<PackageInstallData> FromJSONArray(JSONArray arr) throws JSONException {
            return parseList(arr, this);
        }

        @Override
        public PackageInstallData FromJSONObject(JSONObject obj) throws JSONException {
            return new PackageInstallData(
                    stringTypeParser.parse("rootDataPath", obj),
                    stringTypeParser.parse("objectDbPath", obj)
            );
        }
    }
    /**
     * Builds an Organisation from uso_model_aspects parts: source, meta, name, a parent hierarchy
     * link, roles, two addresses, contact info and branding. It uses the uso.db parsers even
     * though the kiini parsers read the same keys.
     */
    public static class _$uso_db_model_OrganisationParser implements JSONParser<Organisation>{
        @Override
        public List<Organisation> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Organisation FromJSONObject(JSONObject obj) throws JSONException {
       		// address and postalAddress both go through AddressParser, and either one may be null
       		// independently of the other.
       		return new Organisation(
                stringTypeParser.parse("id", obj)
                , (obj.has("source")&&!obj.isNull("source"))?uso_db_data_aspectssourceParser.FromJSONObject(obj.getJSONObject("source")):null
                , (obj.has("meta")&&!obj.isNull("meta"))?uso_db_data_aspectsmetaParser.FromJSONObject(obj.getJSONObject("meta")):null
                , (obj.has("name")&&!obj.isNull("name"))?uso_db_data_aspectsnameParser.FromJSONObject(obj.getJSONObject("name")):null
                , (obj.has("parentOrganisation")&&!obj.isNull("parentOrganisation"))?uso_db_data_aspectsobjecthierarchylinkParser.FromJSONObject(obj.getJSONObject("parentOrganisation")):null
                , (obj.has("roles")&&!obj.isNull("roles"))?uso_db_organisation_rolesorganisationroleParser.FromJSONArray(obj.getJSONArray("roles")):null
                , (obj.has("address")&&!obj.isNull("address"))?uso_db_data_aspectsaddressParser.FromJSONObject(obj.getJSONObject("address")):null
                , (obj.has("postalAddress")&&!obj.isNull("postalAddress"))?uso_db_data_aspectsaddressParser.FromJSONObject(obj.getJSONObject("postalAddress")):null
                , (obj.has("contactInfo")&&!obj.isNull("contactInfo"))?uso_db_data_aspectsbasecontactinfoParser.FromJSONObject(obj.getJSONObject("contactInfo")):null
                , (obj.has("branding")&&!obj.isNull("branding"))?uso_db_data_aspectsbrandingParser.FromJSONObject(obj.getJSONObject("branding")):null
            );
        }
    }
    /**
     * Reads two logo strings, "listLogo" and "logo".
     */
    public static class _$uso_db_data_aspects_BrandingParser implements JSONParser<Branding>{
        @Override
        public List<Branding> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Branding FromJSONObject(JSONObject obj) throws JSONException {
       		return new Branding(
                stringTypeParser.parse("listLogo", obj)
                , stringTypeParser.parse("logo", obj)
            );
        }
    }
    /**
     * Reads "phone", "fax" and "email" as plain strings, with no format check.
     */
    public static class _$uso_db_data_aspects_BaseContactInfoParser implements JSONParser<BaseContactInfo>{
        @Override
        public List<BaseContactInfo> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public BaseContactInfo FromJSONObject(JSONObject obj) throws JSONException {
       		return new BaseContactInfo(
                stringTypeParser.parse("phone", obj)
                , stringTypeParser.parse("fax", obj)
                , stringTypeParser.parse("email", obj)
            );
        }
    }
    /**
     * Reads street, zipcode, localityName and country strings; every one of them may be null.
     */
    public static class _$uso_db_data_aspects_AddressParser implements JSONParser<Address>{
        @Override
        public List<Address> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Address FromJSONObject(JSONObject obj) throws JSONException {
       		return new Address(
                stringTypeParser.parse("street", obj)
                , stringTypeParser.parse("zipcode", obj)
                , stringTypeParser.parse("localityName", obj)
                , stringTypeParser.parse("country", obj)
            );
        }
    }
    /**
     * Reads the first six Organisation fields with the same parsers. Address, contact info and
     * branding are not read for a Party.
     */
    public static class _$uso_db_model_PartyParser implements JSONParser<Party>{
        @Override
        public List<Party> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Party FromJSONObject(JSONObject obj) throws JSONException {
       		return new Party(
                stringTypeParser.parse("id", obj)
                , (obj.has("source")&&!obj.isNull("source"))?uso_db_data_aspectssourceParser.FromJSONObject(obj.getJSONObject("source")):null
                , (obj.has("meta")&&!obj.isNull("meta"))?uso_db_data_aspectsmetaParser.FromJSONObject(obj.getJSONObject("meta")):null
                , (obj.has("name")&&!obj.isNull("name"))?uso_db_data_aspectsnameParser.FromJSONObject(obj.getJSONObject("name")):null
                , (obj.has("parentOrganisation")&&!obj.isNull("parentOrganisation"))?uso_db_data_aspectsobjecthierarchylinkParser.FromJSONObject(obj.getJSONObject("parentOrganisation")):null
                , (obj.has("roles")&&!obj.isNull("roles"))?uso_db_organisation_rolesorganisationroleParser.FromJSONArray(obj.getJSONArray("roles")):null
            );
        }
    }
    public static class _$uso_db_organisation_roles_OrganisationRoleParser implements JSONParser<OrganisationRole>{
        @Override
        public List<OrganisationRole> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public OrganisationRole FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                default: return null;
            }
            
        }
    }
    /**
     * Forwards the name "uso.db.organisation_roles.OrganisationRole" to the organisation-role
     * parser; every other name yields null.
     */
    public static class _$uso_db_data_aspects_RoleParser implements JSONParser<Role>{
        @Override
        public List<Role> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Role FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                case "uso.db.organisation_roles.OrganisationRole":
                    return uso_db_organisation_rolesorganisationroleParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
    }
    /**
     * Accepts the uso.db role names and forwards them to the uso parsers. The result is typed as
     * the kiini_core_model Role.
     */
    public static class _$kiini_core_persistent_RoleParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Role>{
        @Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Role> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Role FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                case "uso.db.data_aspects.Role":
                    return uso_db_data_aspectsroleParser.FromJSONObject(obj);
                case "uso.db.organisation_roles.OrganisationRole":
                    return uso_db_organisation_rolesorganisationroleParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
    }
    /**
     * Reads id, rel, href and "_path" strings. The kiini parser below reads the same four keys
     * into its own class.
     */
    public static class _$uso_db_data_aspects_ObjectHierarchyLinkParser implements JSONParser<ObjectHierarchyLink>{
        @Override
        public List<ObjectHierarchyLink> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public ObjectHierarchyLink FromJSONObject(JSONObject obj) throws JSONException {
       		return new ObjectHierarchyLink(
                stringTypeParser.parse("id", obj)
                , stringTypeParser.parse("rel", obj)
                , stringTypeParser.parse("href", obj)
                , stringTypeParser.parse("_path", obj)
            );
        }
    }
    /**
     * Reads the same four keys as the uso version; only the class that gets built differs.
     */
    public static class _$kiini_core_persistent_ObjectHierarchyLinkParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink>{
        @Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink FromJSONObject(JSONObject obj) throws JSONException {
       		return new nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink(
                stringTypeParser.parse("id", obj)
                , stringTypeParser.parse("rel", obj)
                , stringTypeParser.parse("href", obj)
                , stringTypeParser.parse("_path", obj)
            );
        }
    }
    /**
     * Reads language, translated and value strings. "translated" goes through the string parser,
     * so a JSON true is kept as the text "true".
     */
    public static class _$uso_db_data_aspects_NameParser implements JSONParser<Name>{
        @Override
        public List<Name> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Name FromJSONObject(JSONObject obj) throws JSONException {
       		return new Name(
                stringTypeParser.parse("language", obj)
                , stringTypeParser.parse("translated", obj)
                , stringTypeParser.parse("value", obj)
            );
        }
    }
    /**
     * Reads the same keys as the uso Name parser, but builds the kiini_core_model Name.
     */
    public static class _$kiini_core_persistent_NameParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Name>{
        @Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Name> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Name FromJSONObject(JSONObject obj) throws JSONException {
       		return new nl.solleria.jimbo.objects.kiini_core_model.Name(
                stringTypeParser.parse("language", obj)
                , stringTypeParser.parse("translated", obj)
                , stringTypeParser.parse("value", obj)
            );
        }
    }
    /**
     * Chooses between the uso Name parser and the kiini Name parser by "_clazz". Both read
     * identical keys, so only the resulting class differs.
     */
    public static class _$kiini_core_persistent_LocalizedContentParser implements JSONParser<LocalizedContent>{
        @Override
        public List<LocalizedContent> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public LocalizedContent FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                case "uso.db.data_aspects.Name":
                    return uso_db_data_aspectsnameParser.FromJSONObject(obj);
                case "kiini.core.persistent.Name":
                    return kiini_core_persistentnameParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
    }
    /**
     * Reads the owner and creator strings, the creation and modification times through
     * DateTimeTypeParser, the "modificator" string and a version Integer. A timestamp in none of
     * the formats leaves its field null.
     */
    public static class _$uso_db_data_aspects_MetaParser implements JSONParser<Meta>{
        @Override
        public List<Meta> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Meta FromJSONObject(JSONObject obj) throws JSONException {
       		return new Meta(
                stringTypeParser.parse("owner", obj)
                , stringTypeParser.parse("creator", obj)
                , dateTimeTypeParser.parse("creationTime", obj)
                , stringTypeParser.parse("modificator", obj)
                , dateTimeTypeParser.parse("modificationTime", obj)
                , intTypeParser.parse("version", obj)
            );
        }
    }
    /**
     * Reads the same keys as the uso Meta parser, "modificator" included, into the
     * kiini_core_model Meta.
     */
    public static class _$kiini_core_persistent_MetaParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Meta>{
        @Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Meta> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Meta FromJSONObject(JSONObject obj) throws JSONException {
       		return new nl.solleria.jimbo.objects.kiini_core_model.Meta(
                stringTypeParser.parse("owner", obj)
                , stringTypeParser.parse("creator", obj)
                , dateTimeTypeParser.parse("creationTime", obj)
                , stringTypeParser.parse("modificator", obj)
                , dateTimeTypeParser.parse("modificationTime", obj)
                , intTypeParser.parse("version", obj)
            );
        }
    }
    /**
     * The constructor takes name before id, matching the order of the reads here.
     */
    public static class _$uso_db_data_aspects_SourceParser implements JSONParser<nl.solleria.jimbo.objects.uso_model_aspects.Source>{
        @Override
        public List<nl.solleria.jimbo.objects.uso_model_aspects.Source> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.uso_model_aspects.Source FromJSONObject(JSONObject obj) throws JSONException {
       		return new nl.solleria.jimbo.objects.uso_model_aspects.Source(
                stringTypeParser.parse("name", obj)
                , stringTypeParser.parse("id", obj)
            );
        }
    }
    /**
     * Reads name and then id, as the uso Source parser does, into the kiini_core_model Source.
     */
    public static class _$kiini_core_persistent_SourceParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Source>{
        @Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Source> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Source FromJSONObject(JSONObject obj) throws JSONException {
       		return new nl.solleria.jimbo.objects.kiini_core_model.Source(
                stringTypeParser.parse("name", obj)
                , stringTypeParser.parse("id", obj)
            );
        }
    }
    /**
     * Dispatches to the packed, plain or published experience parser by "_clazz"; any other name
     * gives null.
     */
    public static class _$content_objects_model_BaseExperienceParser implements JSONParser<BaseExperience>{
        @Override
        public List<BaseExperience> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public BaseExperience FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                case "content_objects.model.PackedExperience":
                    return content_objects_modelpackedexperienceParser.FromJSONObject(obj);
                case "content_objects.model.Experience":
                    return content_objects_modelexperienceParser.FromJSONObject(obj);
                case "content_objects.model.PublishedExperience":
                    return content_objects_modelpublishedexperienceParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
    }
    /**
     * Reads an id, a description, a Location, a Rendition, and the "type" and "direction" strings.
     * Direction is kept as text and not converted to a number.
     */
    public static class _$content_objects_model_PointParser implements JSONParser<Point>{
        @Override
        public List<Point> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Point FromJSONObject(JSONObject obj) throws JSONException {
       		return new Point(
                stringTypeParser.parse("id", obj)
                , stringTypeParser.parse("description", obj)
                , (obj.has("location")&&!obj.isNull("location"))?content_objects_modellocationParser.FromJSONObject(obj.getJSONObject("location")):null
                , (obj.has("rendition")&&!obj.isNull("rendition"))?content_objects_modelrenditionParser.FromJSONObject(obj.getJSONObject("rendition")):null
                , stringTypeParser.parse("type", obj)
                , stringTypeParser.parse("direction", obj)
            );
        }
    }
    /**
     * Only "content_objects.model.Point" is recognised; any other name yields null.
     */
    public static class _$content_objects_model_BasePointParser implements JSONParser<BasePoint>{
        @Override
        public List<BasePoint> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public BasePoint FromJSONObject(JSONObject obj) throws JSONException {
        
            switch(obj.getString("_clazz")){
                case "content_objects.model.Point":
                    return content_objects_modelpointParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
    }
    /**
     * Reads an id and an "instructions" array parsed by InstructionParser, so every entry becomes
     * a plain Instruction whatever its "_clazz".
     */
    public static class _$content_objects_model_ExperienceInstructionsParser implements JSONParser<ExperienceInstructions>{
        @Override
        public List<ExperienceInstructions> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public ExperienceInstructions FromJSONObject(JSONObject obj) throws JSONException {
       		return new ExperienceInstructions(
                stringTypeParser.parse("id", obj)
                , (obj.has("instructions")&&!obj.isNull("instructions"))?content_objects_modelinstructionParser.FromJSONArray(obj.getJSONArray("instructions")):null
            );
        }
    }
    /**
     * mapLayers entries are dispatched by MapLayerParser and need "_clazz", and unknown layer
     * types are dropped. bounds is a MapBounds parsed directly.
     */
    public static class _$content_objects_model_ExperienceMapParser implements JSONParser<ExperienceMap>{
        @Override
        public List<ExperienceMap> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public ExperienceMap FromJSONObject(JSONObject obj) throws JSONException {
       		return new ExperienceMap(
                stringTypeParser.parse("id", obj)
                , (obj.has("mapLayers")&&!obj.isNull("mapLayers"))?content_objects_modelmaplayerParser.FromJSONArray(obj.getJSONArray("mapLayers")):null
                , (obj.has("bounds")&&!obj.isNull("bounds"))?content_objects_modelmapboundsParser.FromJSONObject(obj.getJSONObject("bounds")):null
            );
        }
    }

    /**
     * Reads the "ne" and "sw" corners as Locations. No check is made that ne actually lies
     * north-east of sw.
     */
    public static class _$content_objects_model_MapBoundsParser implements JSONParser<MapBounds>
    {
        /**
         * Parser.parseList, written with the class prefix, is the same static helper the other
         * parsers call without it.
         */
        public List<MapBounds> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public MapBounds FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new MapBounds(jsonObject.has("ne") && !jsonObject.isNull("ne") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("ne")) : null,
            jsonObject.has("sw") && !jsonObject.isNull("sw") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("sw")) : null);
        }
    }

    /**
     * Dispatches a map layer to one of four map kinds by "_clazz". Other names return null and are
     * dropped from mapLayers lists.
     */
    public static class _$content_objects_model_MapLayerParser implements JSONParser<MapLayer>
    {
        public List<MapLayer> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public MapLayer FromJSONObject(JSONObject jsonObject) throws JSONException {
            switch (jsonObject.getString("_clazz")){
                case "content_objects.model.ClientAreaMaps": return Parser.content_objects_modelclientareamapsParser.FromJSONObject(jsonObject);
                case "content_objects.model.AreaMap": return Parser.content_objects_modelareamapParser.FromJSONObject(jsonObject);
                case "content_objects.model.RasterMap": return Parser.content_objects_modelrastermapParser.FromJSONObject(jsonObject);
                case "content_objects.model.VectorMap": return Parser.content_objects_modelvectormapParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Reads id, name, a "platforms" string list and a url. VectorMapParser reads the same four
     * keys.
     */
    public static class _$content_objects_model_RasterMapParser implements JSONParser<RasterMap>
    {
        public List<RasterMap> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public RasterMap FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new RasterMap(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.stringTypeParser.parseList("platforms", jsonObject),
            Parser.stringTypeParser.parse("url", jsonObject) );
        }
    }

    /**
     * Same four keys as RasterMapParser, built into a VectorMap.
     */
    public static class _$content_objects_model_VectorMapParser implements JSONParser<VectorMap>
    {
        public List<VectorMap> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public VectorMap FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new VectorMap(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.stringTypeParser.parseList("platforms", jsonObject),
            Parser.stringTypeParser.parse("url", jsonObject) );
        }
    }

    /**
     * Reads id, name and platforms like RasterMapParser, but reads no url.
     */
    public static class _$content_objects_model_ClientAreaMapsParser implements JSONParser<ClientAreaMaps>
    {
        public List<ClientAreaMaps> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public ClientAreaMaps FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new ClientAreaMaps(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.stringTypeParser.parseList("platforms", jsonObject) );
        }
    }

    /**
     * Reads id, name and url, but no platforms list.
     */
    public static class _$content_objects_model_AreaMapParser implements JSONParser<AreaMap>
    {
        public List<AreaMap> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public AreaMap FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new AreaMap(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.stringTypeParser.parse("url", jsonObject) );
        }
    }

    /**
     * Dispatches to the route-node, path or plain instruction parser; other names return null.
     */
    public static class _$content_objects_model_InstructionBaseParser implements JSONParser<InstructionBase>
    {
        public List<InstructionBase> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public InstructionBase FromJSONObject(JSONObject jsonObject) throws JSONException {
            switch (jsonObject.getString("_clazz")){
                case "content_objects.model.RouteNodeInstruction": return Parser.content_objects_modelroutenodeinstructionParser.FromJSONObject(jsonObject);
                case "content_objects.model.PathInstruction": return Parser.content_objects_modelpathinstructionParser.FromJSONObject(jsonObject);
                case "content_objects.model.Instruction": return Parser.content_objects_modelinstructionParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Reads the node id and a "nodeText" object of string values through parsePrimitiveTypesMap,
     * which keeps every key, including keys whose value is JSON null.
     */
    public static class _$content_objects_model_RouteNodeInstructionParser implements JSONParser<RouteNodeInstruction>
    {
        public List<RouteNodeInstruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public RouteNodeInstruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new RouteNodeInstruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("nodeId", jsonObject),
            jsonObject.has("nodeText") && !jsonObject.isNull("nodeText") ? Parser.parsePrimitiveTypesMap(jsonObject.getJSONObject("nodeText"),Parser.stringTypeParser) : null );
        }
    }

    /**
     * Reads "pathInterval" as a list of Integers, where a present key must hold an array, and a
     * "text" map of strings built like nodeText.
     */
    public static class _$content_objects_model_PathInstructionParser implements JSONParser<PathInstruction>
    {
        public List<PathInstruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public PathInstruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new PathInstruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("pathId", jsonObject),
            Parser.intTypeParser.parseList("pathInterval", jsonObject),
            jsonObject.has("text") && !jsonObject.isNull("text") ? Parser.parsePrimitiveTypesMap(jsonObject.getJSONObject("text"),Parser.stringTypeParser) : null );
        }
    }

    /**
     * Reads title and text strings, an optional DatePeriod, a Location and a GeoFence. The
     * geoFence object must carry "_clazz" because GeoFenceParser switches on it.
     */
    public static class _$content_objects_model_InstructionParser implements JSONParser<Instruction>
    {
        public List<Instruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public Instruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new Instruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("title", jsonObject),
            Parser.stringTypeParser.parse("text", jsonObject),
            jsonObject.has("applicablePeriod") && !jsonObject.isNull("applicablePeriod") ? Parser.content_objects_modeldateperiodParser.FromJSONObject(jsonObject.getJSONObject("applicablePeriod")) : null,
            jsonObject.has("location") && !jsonObject.isNull("location") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("location")) : null,
            jsonObject.has("geoFence") && !jsonObject.isNull("geoFence") ? Parser.content_objects_modelgeofenceParser.FromJSONObject(jsonObject.getJSONObject("geoFence")) : null );
        }
    }

    /**
     * Reads "start" and "end" through DateTimeTypeParser. A value that matches none of dateFormats
     * becomes null rather than failing the parse, so a period can come back open on either side.
     */
    public static class _$content_objects_model_DatePeriodParser implements JSONParser<DatePeriod>
    {
        public List<DatePeriod> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public DatePeriod FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new DatePeriod(Parser.dateTimeTypeParser.parse("start", jsonObject),
            Parser.dateTimeTypeParser.parse("end", jsonObject) );
        }
    }

    /**
     * Reads an id and a "routeParts" array, whose entries are parsed directly in array order.
     */
    public static class _$content_objects_model_RouteParser implements JSONParser<Route>
    {
        public List<Route> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public Route FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new Route(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("routeParts") && !jsonObject.isNull("routeParts") ? Parser.content_objects_modelroutepartParser.FromJSONArray(jsonObject.getJSONArray("routeParts")) : null );
        }
    }

    /**
     * Reads "points" and "directionPoints" as flat lists of Doubles in array order, a "length"
     * Integer with fractions cut, a "usage" string and an optional LineStyle.
     */
    public static class _$content_objects_model_RoutePartParser implements JSONParser<RoutePart>
    {
        public List<RoutePart> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public RoutePart FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new RoutePart(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.doubleTypeParser.parseList("points", jsonObject),
            Parser.doubleTypeParser.parseList("directionPoints", jsonObject),
            Parser.intTypeParser.parse("length", jsonObject),
            Parser.stringTypeParser.parse("usage", jsonObject),
            jsonObject.has("lineStyle") && !jsonObject.isNull("lineStyle") ? Parser.content_objects_modellinestyleParser.FromJSONObject(jsonObject.getJSONObject("lineStyle")) : null );
        }
    }

    /**
     * Reads a "color" string, kept as given, and a nullable "visible" flag.
     */
    public static class _$content_objects_model_LineStyleParser implements JSONParser<LineStyle>
    {
        public List<LineStyle> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public LineStyle FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new LineStyle(Parser.stringTypeParser.parse("color", jsonObject),
            Parser.booleanTypeParser.parse("visible", jsonObject) );
        }
    }

    /**
     * Reads the 17 fields shared with the other content objects, the same ones
     * CompoundContentObjectParser reads, then "storyBlocks" as ContentObjects. Each story block is
     * dispatched on its own "_clazz", and unknown types are dropped.
     */
    public static class _$content_objects_model_StoryLineParser implements JSONParser<StoryLine>
    {
        public List<StoryLine> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public StoryLine FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The arguments are built inline in constructor order, and each guarded nested read
            // returns null for a missing or JSON-null key.
            return new StoryLine(Parser.stringTypeParser.parse("id", jsonObject),
                    jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? Parser.content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null,
                    Parser.stringTypeParser.parse("name", jsonObject),
                    Parser.stringTypeParser.parse("description", jsonObject),
                    jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? Parser.content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null,
                    jsonObject.has("meta") && !jsonObject.isNull("meta") ? Parser.content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null,
                    jsonObject.has("source") && !jsonObject.isNull("source") ? Parser.content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null,
                    jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? Parser.content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null,
                    Parser.stringTypeParser.parse("locale", jsonObject),
                    jsonObject.has("location") && !jsonObject.isNull("location") ? Parser.content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null,
                    jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? Parser.content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null,
                    Parser.stringTypeParser.parseList("tags", jsonObject),
                    Parser.booleanTypeParser.parse("isLocalisationBase", jsonObject),
                    jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? Parser.parseMap(jsonObject.getJSONObject("translatedVariants"),Parser.content_objects_modelcontentobjectlinkParser) : null,
                    jsonObject.has("authors") && !jsonObject.isNull("authors") ? Parser.content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null,
                    jsonObject.has("notes") && !jsonObject.isNull("notes") ? Parser.content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null,
                    Parser.booleanTypeParser.parse("isInLibrary", jsonObject),
                    jsonObject.has("storyBlocks") && !jsonObject.isNull("storyBlocks") ? Parser.content_objects_modelcontentobjectParser.FromJSONArray(jsonObject.getJSONArray("storyBlocks")) : null);
        }
    }

    /**
     * Links a GeoFence to a content object through the "contentObjectId" and "contentObjectLinkId"
     * strings. It also reads an optional image Rendition, a name and an "enabled" flag that stays
     * null when absent.
     */
    public static class _$content_objects_model_GeoTriggerParser implements JSONParser<GeoTrigger>
    {
        public List<GeoTrigger> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public GeoTrigger FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new GeoTrigger(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("geoFence") && !jsonObject.isNull("geoFence") ? Parser.content_objects_modelgeofenceParser.FromJSONObject(jsonObject.getJSONObject("geoFence")) : null,
            Parser.stringTypeParser.parse("contentObjectId", jsonObject),
            Parser.stringTypeParser.parse("contentObjectLinkId", jsonObject),
            jsonObject.has("image") && !jsonObject.isNull("image") ? Parser.content_objects_modelrenditionParser.FromJSONObject(jsonObject.getJSONObject("image")) : null,
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.booleanTypeParser.parse("enabled", jsonObject) );
        }
    }

    /**
     * Reads an id, a centre Location and "radius" through getInt, so a radius of 12.7 becomes 12.
     */
    public static class _$content_objects_model_GeoFenceCircleParser implements JSONParser<GeoFenceCircle>
    {
        public List<GeoFenceCircle> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public GeoFenceCircle FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new GeoFenceCircle(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("location") && !jsonObject.isNull("location") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("location")) : null,
            Parser.intTypeParser.parse("radius", jsonObject) );
        }
    }

    /**
     * Only "content_objects.model.GeoFenceCircle" is recognised; any other fence type gives null.
     */
    public static class _$content_objects_model_GeoFenceParser implements JSONParser<GeoFence>
    {
        public List<GeoFence> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public GeoFence FromJSONObject(JSONObject jsonObject) throws JSONException {
            switch (jsonObject.getString("_clazz")){
                case "content_objects.model.GeoFenceCircle": return Parser.content_objects_modelgeofencecircleParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Used where a field or registry entry names ContentObjectBase; CompoundContentObject is the
     * only subtype it resolves.
     */
    public static class _$content_objects_model_ContentObjectBaseParser implements JSONParser<ContentObjectBase> {

        public List<ContentObjectBase> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public ContentObjectBase FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The concrete subclass is named in "_clazz"; unknown names yield null.
            String clazz = jsonObject.getString("_clazz");
            switch (clazz) {
                case "content_objects.model.CompoundContentObject":
                    return content_objects_modelcompoundcontentobjectParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Reads the 17 shared content fields, then "children" as ContentElements dispatched on
     * "_clazz". The constructor takes the locals by position in the order they are declared here.
     */
    public static class _$content_objects_model_CompoundContentObjectParser implements JSONParser<CompoundContentObject> {

        public List<CompoundContentObject> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public CompoundContentObject FromJSONObject(JSONObject jsonObject) throws JSONException {
            String id = stringTypeParser.parse("id", jsonObject);
            Copyrights copyrights = jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", jsonObject);
            String description = stringTypeParser.parse("description", jsonObject);
            List<Rendition> renditions = jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null;
            ObjectMeta meta = jsonObject.has("meta") && !jsonObject.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null;
            Source source = jsonObject.has("source") && !jsonObject.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null;
            OrganisationLink ownerLink = jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", jsonObject);
            Locatable location = jsonObject.has("location") && !jsonObject.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null;
            List<ContentRole> contentRoles = jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", jsonObject);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", jsonObject);
            Map<String, ContentObjectLink> translatedVariants = jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? parseMap(jsonObject.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = jsonObject.has("authors") && !jsonObject.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null;
            Notes notes = jsonObject.has("notes") && !jsonObject.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", jsonObject);
            // A child whose type is unknown is dropped by parseList, so the children list may be
            // shorter than the JSON array.
            List<ContentElement> children = jsonObject.has("children") && !jsonObject.isNull("children") ? content_objects_modelcontentelementParser.FromJSONArray(jsonObject.getJSONArray("children")) : null;
            return new CompoundContentObject(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,children);
        }
    }

    /**
     * Adds file data to the 17 shared fields: url, fileId, a string metaData map, mimeType and a
     * Double duration. Audio reads no size and no focal point.
     */
    public static class _$content_objects_model_AudioParser implements JSONParser<Audio> {

        public List<Audio> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public Audio FromJSONObject(JSONObject jsonObject) throws JSONException {
            String id = stringTypeParser.parse("id", jsonObject);
            Copyrights copyrights = jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", jsonObject);
            String description = stringTypeParser.parse("description", jsonObject);
            List<Rendition> renditions = jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null;
            ObjectMeta meta = jsonObject.has("meta") && !jsonObject.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null;
            Source source = jsonObject.has("source") && !jsonObject.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null;
            OrganisationLink ownerLink = jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", jsonObject);
            Locatable location = jsonObject.has("location") && !jsonObject.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null;
            List<ContentRole> contentRoles = jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", jsonObject);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", jsonObject);
            Map<String, ContentObjectLink> translatedVariants = jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? parseMap(jsonObject.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = jsonObject.has("authors") && !jsonObject.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null;
            Notes notes = jsonObject.has("notes") && !jsonObject.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", jsonObject);
            String url = stringTypeParser.parse("url", jsonObject);
            String fileId = stringTypeParser.parse("fileId", jsonObject);
            // metaData keeps every key with its value read as a string, so numbers become their
            // text and JSON nulls stay null.
            Map<String, String> metaData = jsonObject.has("metaData") && !jsonObject.isNull("metaData") ? parsePrimitiveTypesMap(jsonObject.getJSONObject("metaData"), stringTypeParser) : null;
            String mimeType = stringTypeParser.parse("mimeType", jsonObject);
            // The duration is kept as a Double, so fractional seconds survive, unlike the Integer
            // duration of RenditionVariant.
            Double duration = doubleTypeParser.parse("duration", jsonObject);
            return new Audio(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,duration);
        }
    }

    /**
     * Reads the same fields as Audio plus a MediaSize, which sits between mimeType and duration to
     * match the order of the Video constructor.
     */
    public static class _$content_objects_model_VideoParser implements JSONParser<Video> {

        public List<Video> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public Video FromJSONObject(JSONObject jsonObject) throws JSONException {
            String id = stringTypeParser.parse("id", jsonObject);
            Copyrights copyrights = jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", jsonObject);
            String description = stringTypeParser.parse("description", jsonObject);
            List<Rendition> renditions = jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null;
            ObjectMeta meta = jsonObject.has("meta") && !jsonObject.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null;
            Source source = jsonObject.has("source") && !jsonObject.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null;
            OrganisationLink ownerLink = jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", jsonObject);
            Locatable location = jsonObject.has("location") && !jsonObject.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null;
            List<ContentRole> contentRoles = jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", jsonObject);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", jsonObject);
            Map<String, ContentObjectLink> translatedVariants = jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? parseMap(jsonObject.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = jsonObject.has("authors") && !jsonObject.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null;
            Notes notes = jsonObject.has("notes") && !jsonObject.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", jsonObject);
            String url = stringTypeParser.parse("url", jsonObject);
            String fileId = stringTypeParser.parse("fileId", jsonObject);
            Map<String, String> metaData = jsonObject.has("metaData") && !jsonObject.isNull("metaData") ? parsePrimitiveTypesMap(jsonObject.getJSONObject("metaData"), stringTypeParser) : null;
            String mimeType = stringTypeParser.parse("mimeType", jsonObject);
            // size is parsed directly by MediaSizeParser, so its width and height are Integers
            // with fractions cut.
            MediaSize size = jsonObject.has("size") && !jsonObject.isNull("size") ? content_objects_modelmediasizeParser.FromJSONObject(jsonObject.getJSONObject("size")) : null;
            Double duration = doubleTypeParser.parse("duration", jsonObject);
            return new Video(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,size,duration);
        }
    }

    /**
     * Reads the same file fields as Video, with a FocalPoint in place of a duration.
     */
    public static class _$content_objects_model_ImageParser implements JSONParser<Image> {

        public List<Image> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public Image FromJSONObject(JSONObject jsonObject) throws JSONException {
            String id = stringTypeParser.parse("id", jsonObject);
            Copyrights copyrights = jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", jsonObject);
            String description = stringTypeParser.parse("description", jsonObject);
            List<Rendition> renditions = jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null;
            ObjectMeta meta = jsonObject.has("meta") && !jsonObject.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null;
            Source source = jsonObject.has("source") && !jsonObject.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null;
            OrganisationLink ownerLink = jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", jsonObject);
            Locatable location = jsonObject.has("location") && !jsonObject.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null;
            List<ContentRole> contentRoles = jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", jsonObject);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", jsonObject);
            Map<String, ContentObjectLink> translatedVariants = jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? parseMap(jsonObject.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = jsonObject.has("authors") && !jsonObject.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null;
            Notes notes = jsonObject.has("notes") && !jsonObject.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", jsonObject);
            String url = stringTypeParser.parse("url", jsonObject);
            String fileId = stringTypeParser.parse("fileId", jsonObject);
            Map<String, String> metaData = jsonObject.has("metaData") && !jsonObject.isNull("metaData") ? parsePrimitiveTypesMap(jsonObject.getJSONObject("metaData"), stringTypeParser) : null;
            String mimeType = stringTypeParser.parse("mimeType", jsonObject);
            MediaSize size = jsonObject.has("size") && !jsonObject.isNull("size") ? content_objects_modelmediasizeParser.FromJSONObject(jsonObject.getJSONObject("size")) : null;
            // focalPoint is optional, and its four Integer fields are not checked against size.
            FocalPoint focalPoint = jsonObject.has("focalPoint") && !jsonObject.isNull("focalPoint") ? content_objects_modelfocalpointParser.FromJSONObject(jsonObject.getJSONObject("focalPoint")) : null;
            return new Image(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,size,focalPoint);
        }
    }

    /**
     * Resolves a file asset to an Image, a Video or an Audio, the three file types parsed above.
     */
    public static class _$content_objects_model_BaseFileAssetParser implements JSONParser<BaseFileAsset> {

        public List<BaseFileAsset> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public BaseFileAsset FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The concrete subclass is named in "_clazz"; unknown names yield null.
            String clazz = jsonObject.getString("_clazz");
            switch (clazz) {
                case "content_objects.model.Image":
                    return content_objects_modelimageParser.FromJSONObject(jsonObject);
                case "content_objects.model.Video":
                    return content_objects_modelvideoParser.FromJSONObject(jsonObject);
                case "content_objects.model.Audio":
                    return content_objects_modelaudioParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * The broadest dispatcher for fields typed as ContentObject, such as extendedDescription and
     * storyBlocks. Names of concrete types go straight to their parsers. Names of intermediate
     * types, such as BaseExperience, are passed with the object unchanged to that type's own
     * dispatcher.
     */
    public static class _$content_objects_model_ContentObjectParser implements JSONParser<ContentObject> {

        public List<ContentObject> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public ContentObject FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The concrete subclass is named in "_clazz"; unknown names yield null.
            String clazz = jsonObject.getString("_clazz");
            switch (clazz) {
                case "content_objects.model.BaseFileAsset":
                    return content_objects_modelbasefileassetParser.FromJSONObject(jsonObject);
                case "content_objects.model.CompoundContentObject":
                    return content_objects_modelcompoundcontentobjectParser.FromJSONObject(jsonObject);
                case "content_objects.model.StoryLine":
                    return content_objects_modelstorylineParser.FromJSONObject(jsonObject);
                case "content_objects.model.Image":
                    return content_objects_modelimageParser.FromJSONObject(jsonObject);
                case "content_objects.model.Video":
                    return content_objects_modelvideoParser.FromJSONObject(jsonObject);
                case "content_objects.model.Audio":
                    return content_objects_modelaudioParser.FromJSONObject(jsonObject);
                case "content_objects.model.ContentObjectBase":
                    return content_objects_modelcontentobjectbaseParser.FromJSONObject(jsonObject);
                case "content_objects.model.BaseExperience":
                    return content_objects_modelbaseexperienceParser.FromJSONObject(jsonObject);
                case "content_objects.model.Experience":
                    return content_objects_modelexperienceParser.FromJSONObject(jsonObject);
                case "content_objects.model.PackedExperience":
                    return content_objects_modelpackedexperienceParser.FromJSONObject(jsonObject);
                case "content_objects.model.PublishedExperience":
                    return content_objects_modelpublishedexperienceParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    public static class _$content_objects_model_HtmlContentElementParser implements JSONParser<HtmlContentElement> {

        @Override
        public HtmlContentElement FromJSONObject(JSONObject value) throws JSONException {
            return new HtmlContentElement(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("value", value));
        }

        @Override
        public List<HtmlContentElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    public static class _$content_objects_model_ParagraphParser implements JSONParser<Paragraph> {

        @Override
        public Paragraph FromJSONObject(JSONObject value) throws JSONException {
            return new Paragraph(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("value", value));
        }

        @Override
        public List<Paragraph> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    public static class _$content_objects_model_Heading2Parser implements JSONParser<Heading2> {

        @Override
        public Heading2 FromJSONObject(JSONObject value) throws JSONException {
            return new Heading2(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("value", value));
        }

        @Override
        public List<Heading2> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    public static class _$content_objects_model_Heading1Parser implements JSONParser<Heading1> {

        @Override
        public Heading1 FromJSONObject(JSONObject value) throws JSONException {
            return new Heading1(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("value", value));
        }

        @Override
        public List<Heading1> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Refers to a content object through "contentObjectId" and may embed a Rendition.
     * VideoElementParser and ImageElementParser below read the same four keys into their own
     * types.
     */
    public static class _$content_objects_model_FileAssetElementParser implements JSONParser<FileAssetElement> {

        @Override
        public FileAssetElement FromJSONObject(JSONObject value) throws JSONException {
            return new FileAssetElement(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("contentObjectId", value),
                    value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
        }

        @Override
        public List<FileAssetElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads the same four keys as FileAssetElementParser and builds a VideoElement.
     */
    public static class _$content_objects_model_VideoElementParser implements JSONParser<VideoElement> {

        @Override
        public VideoElement FromJSONObject(JSONObject value) throws JSONException {
            return new VideoElement(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("contentObjectId", value),
                    value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
        }

        @Override
        public List<VideoElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads the same four keys as FileAssetElementParser and builds an ImageElement.
     */
    public static class _$content_objects_model_ImageElementParser implements JSONParser<ImageElement> {

        @Override
        public ImageElement FromJSONObject(JSONObject value) throws JSONException {
            return new ImageElement(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("contentObjectId", value),
                    value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
        }

        @Override
        public List<ImageElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Unlike the other dispatchers, it assigns to result and breaks instead of returning from each
     * case, which has the same effect.
     */
    public static class _$content_objects_model_BaseContentObjectLinkParser implements JSONParser<BaseContentObjectLink> {

        @Override
        public BaseContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
            // Picks the concrete link parser by the "_clazz" discriminator; unknown types give null
            BaseContentObjectLink result = null;
            switch (value.getString("_clazz")) {
                case "content_objects.model.RepresentedContentObjectLink": {
                    result = content_objects_modelrepresentedcontentobjectlinkParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.ContentObjectLink": {
                    result = content_objects_modelcontentobjectlinkParser.FromJSONObject(value);
                    break;
                }
            }
            return result;
        }

        @Override
        public List<BaseContentObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads three link strings: id, rel and href.
     */
    public static class _$kiini_core_persistent_ObjectLinkParser implements JSONParser<ObjectLink> {

        @Override
        public ObjectLink FromJSONObject(JSONObject value) throws JSONException {
            return new ObjectLink(
                    stringTypeParser.parse("id", value),
                    stringTypeParser.parse("rel", value),
                    stringTypeParser.parse("href", value));
        }

        @Override
        public List<ObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Wraps the single "text" string; a missing key gives Notes with null text, not a null Notes.
     */
    public static class _$content_objects_model_NotesParser implements JSONParser<Notes> {

        @Override
        public List<Notes> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }

        @Override
        public Notes FromJSONObject(JSONObject value) throws JSONException {
            return new Notes(
                    stringTypeParser.parse("text", value));
        }
    }

    /**
     * Covers a wide set of content names. ContentRepresentation is reachable from here and from
     * ContentElementParser, but not from ContentObjectParser.
     */
    public static class _$content_objects_model_ContentBaseParser implements JSONParser<ContentBase> {

        @Override
        public ContentBase FromJSONObject(JSONObject value) throws JSONException {
            // Picks the concrete content parser by the "_clazz" discriminator; unknown types give null
            ContentBase result = null;
            switch (value.getString("_clazz")) {
                case "content_objects.model.StoryLine": {
                    result = content_objects_modelstorylineParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.BaseFileAsset": {
                    result = content_objects_modelbasefileassetParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.PackedExperience": {
                    result = content_objects_modelpackedexperienceParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.Experience": {
                    result = content_objects_modelexperienceParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.PublishedExperience": {
                    result = content_objects_modelpublishedexperienceParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.ContentRepresentation": {
                    result = content_objects_modelcontentrepresentationParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.Audio": {
                    result = content_objects_modelaudioParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.Image": {
                    result = content_objects_modelimageParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.Video": {
                    result = content_objects_modelvideoParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.CompoundContentObject": {
                    result = content_objects_modelcompoundcontentobjectParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.BaseExperience": {
                    result = content_objects_modelbaseexperienceParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.ContentObject": {
                    result = content_objects_modelcontentobjectParser.FromJSONObject(value);
                    break;
                }
                case "content_objects.model.ContentObjectBase": {
                    result = content_objects_modelcontentobjectbaseParser.FromJSONObject(value);
                    break;
                }
            }
            return result;
        }

        @Override
        public List<ContentBase> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads the same three link keys as ObjectLinkParser: id, rel and href.
     */
    public static class _$content_objects_model_OrganisationLinkParser implements JSONParser<OrganisationLink> {

        @Override
        public OrganisationLink FromJSONObject(JSONObject value) throws JSONException {
            return new OrganisationLink(
                    stringTypeParser.parse("id", value),
                    stringTypeParser.parse("rel", value),
                    stringTypeParser.parse("href", value));
        }

        @Override
        public List<OrganisationLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads name and then id, the constructor order of the content_objects_model Source.
     */
    public static class _$content_objects_model_SourceParser implements JSONParser<Source> {

        @Override
        public Source FromJSONObject(JSONObject value) throws JSONException {
            return new Source(
                    stringTypeParser.parse("name", value),
                    stringTypeParser.parse("id", value));
        }

        @Override
        public List<Source> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Has the same shape as the Meta parsers, but reads the editor's name from "modifier" instead
     * of "modificator". JSON that uses the other key leaves this field null.
     */
    public static class _$content_objects_model_ObjectMetaParser implements JSONParser<ObjectMeta> {

        @Override
        public ObjectMeta FromJSONObject(JSONObject value) throws JSONException {
            return new ObjectMeta(
                    stringTypeParser.parse("owner", value),
                    stringTypeParser.parse("creator", value),
                    dateTimeTypeParser.parse("creationTime", value),
                    stringTypeParser.parse("modifier", value),
                    dateTimeTypeParser.parse("modificationTime", value),
                    intTypeParser.parse("version", value));
        }

        @Override
        public List<ObjectMeta> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Carries the common descriptive fields plus the "representedClazz" and "baseType" strings and
     * the raw contentAttributes. representedClazz is stored as text and is not used for dispatch
     * here.
     */
    public static class _$content_objects_model_ContentRepresentationParser implements JSONParser<ContentRepresentation> {

        @Override
        public ContentRepresentation FromJSONObject(JSONObject value) throws JSONException {
            return new ContentRepresentation(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("name", value),
                    stringTypeParser.parse("description", value),
                    value.has("renditions") && !value.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(value.getJSONArray("renditions")) : null,
                    value.has("meta") && !value.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(value.getJSONObject("meta")) : null, 
                    value.has("source") && !value.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(value.getJSONObject("source")) : null, 
                    value.has("ownerLink") && !value.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(value.getJSONObject("ownerLink")) : null, 
                    stringTypeParser.parse("locale", value),
                    value.has("location") && !value.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(value.getJSONObject("location")) : null, 
                    stringTypeParser.parse("representedClazz", value),
                    stringTypeParser.parse("baseType", value),
                    value.has("contentAttributes") && !value.isNull("contentAttributes") ? value.getJSONObject("contentAttributes") : null);
        }

        @Override
        public List<ContentRepresentation> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * contentRoles are dispatched one entry at a time. representation is parsed directly as a
     * ContentRepresentation, and location is a plain Location.
     */
    public static class _$content_objects_model_RepresentedContentObjectLinkParser implements JSONParser<RepresentedContentObjectLink> {

        @Override
        public RepresentedContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
            return new RepresentedContentObjectLink(
                    stringTypeParser.parse("id", value),
                    stringTypeParser.parse("contentObjectId", value),
                    value.has("contentRoles") && !value.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(value.getJSONArray("contentRoles")) : null,
                    stringTypeParser.parse("name", value),
                    stringTypeParser.parse("state", value),
                    value.has("representation") && !value.isNull("representation") ? content_objects_modelcontentrepresentationParser.FromJSONObject(value.getJSONObject("representation")) : null, 
                    value.has("location") && !value.isNull("location") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("location")) : null);
        }

        @Override
        public List<RepresentedContentObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * isCorrect stays null when absent, so unboxing it without a check would throw
     * NullPointerException.
     */
    public static class _$content_objects_model_MultipleChoiceAnswerParser implements JSONParser<MultipleChoiceAnswer> {

        @Override
        public MultipleChoiceAnswer FromJSONObject(JSONObject value) throws JSONException {
            return new MultipleChoiceAnswer(
                    stringTypeParser.parse("id", value),
                    stringTypeParser.parse("answer", value),
                    booleanTypeParser.parse("isCorrect", value));
        }

        @Override
        public List<MultipleChoiceAnswer> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * answers are parsed directly, keeping every entry in JSON order; entries need no "_clazz".
     */
    public static class _$content_objects_model_MultipleChoiceQuestionParser implements JSONParser<MultipleChoiceQuestion> {

        @Override
        public MultipleChoiceQuestion FromJSONObject(JSONObject value) throws JSONException {
            return new MultipleChoiceQuestion(
                    stringTypeParser.parse("id", value),
                    value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
                    stringTypeParser.parse("question", value),
                    value.has("answers") && !value.isNull("answers") ? content_objects_modelmultiplechoiceanswerParser.FromJSONArray(value.getJSONArray("answers")) : null);
        }

        @Override
        public List<MultipleChoiceQuestion> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Reads two separate optional Locations, "overriddenLocation" and "contentObjectLocation",
     * alongside the linked object's id, roles, name and state.
     */
    public static class _$content_objects_model_ContentObjectLinkParser implements JSONParser<ContentObjectLink> {

        @Override
        public ContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
            return new ContentObjectLink(
                    stringTypeParser.parse("id", value),
                    stringTypeParser.parse("contentObjectId", value),
                    value.has("contentRoles") && !value.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(value.getJSONArray("contentRoles")) : null,
                    stringTypeParser.parse("name", value),
                    stringTypeParser.parse("state", value),
                    value.has("overriddenLocation") && !value.isNull("overriddenLocation") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("overriddenLocation")) : null, 
                    value.has("contentObjectLocation") && !value.isNull("contentObjectLocation") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("contentObjectLocation")) : null);
        }

        @Override
        public List<ContentObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
            return parseList(arrayValue, this);
        }
    }

    /**
     * Dispatches the entries of element lists. Besides element types, it accepts content-object
     * and experience names, so a children or elements array may hold those as well.
     */
    public static class _$content_objects_model_ContentElementParser implements JSONParser<ContentElement> {
        @Override
        public List<ContentElement> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public ContentElement FromJSONObject(JSONObject object) throws JSONException {
            // getString throws when an element lacks "_clazz", which fails the whole list that
            // encloses it.
            String clazz = object.getString("_clazz");
            switch (clazz) {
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
                // Unknown names return null, and parseList drops them from children and elements
                // lists.
                default:
                    return null;
            }
        }
    }

    /**
     * Reads an id, a description, an optional Location and an optional Rendition; no "_clazz" is
     * checked.
     */
    public static class _$content_objects_model_StartSpotParser implements JSONParser<StartSpot> {
        @Override
        public List<StartSpot> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public StartSpot FromJSONObject(JSONObject object) throws JSONException {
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
     * Compares "_clazz" exactly with equals. getString never returns null here, because a missing
     * key throws first.
     */
    public static class _$content_objects_model_BaseStartSpotParser implements JSONParser<BaseStartSpot> {
        @Override
        public List<BaseStartSpot> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public BaseStartSpot FromJSONObject(JSONObject object) throws JSONException {
            String clazz = object.getString("_clazz");
            if (!clazz.equals("content_objects.model.StartSpot")) {
                return null;
            }
            return Parser.content_objects_modelstartspotParser.FromJSONObject(object);
        }
    }

    /**
     * Reads only the "areaCode" string.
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

    /**
     * Locations are parsed directly, so entries need no "_clazz"; a missing "locations" key gives
     * a null list.
     */
    public static class _$content_objects_model_LocatableMultiLocationsParser
            implements JSONParser<LocatableMultiLocations> {
        @Override
        public List<LocatableMultiLocations> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public LocatableMultiLocations FromJSONObject(JSONObject object) throws JSONException {
            return new LocatableMultiLocations(object.has("locations") && !object.isNull("locations")
                    ? Parser.content_objects_modellocationParser.FromJSONArray(object.getJSONArray("locations")) : null);
        }
    }

    /**
     * Dispatches a location field by "_clazz" to a single Location, an area code, or a list of
     * locations.
     */
    public static class _$content_objects_model_LocatableParser implements JSONParser<Locatable> {
        @Override
        public List<Locatable> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Locatable FromJSONObject(JSONObject object) throws JSONException {
            String clazz = object.getString("_clazz");
            switch (clazz) {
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
     * Dispatches each content role by its "_clazz". Every contentRoles list goes through this
     * parser, so a role type not listed here is silently dropped from those lists.
     */
    public static class _$content_objects_model_ContentRoleParser implements JSONParser<ContentRole> {
        @Override
        public List<ContentRole> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public ContentRole FromJSONObject(JSONObject object) throws JSONException {
            // getString throws when a role entry has no "_clazz", which fails the whole
            // contentRoles list.
            String clazz = object.getString("_clazz");
            switch (clazz) {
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
                default:
                    return null;
            }
        }
    }

    /**
     * Reads an id, a name and an optional "avatar" Rendition.
     */
    public static class _$content_objects_model_MaterializedAuthorParser implements JSONParser<MaterializedAuthor> {
        @Override
        public List<MaterializedAuthor> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public MaterializedAuthor FromJSONObject(JSONObject object) throws JSONException {
            return new MaterializedAuthor(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("name", object),
                    object.has("avatar") && !object.isNull("avatar")
                    ? Parser.content_objects_modelrenditionParser.FromJSONObject(object.getJSONObject("avatar")) : null);
        }
    }

    /**
     * base and defaultImage are single RenditionVariants. variants is an object that parseMap
     * turns into a map of RenditionVariants, keeping the JSON keys as given.
     */
    public static class _$content_objects_model_RenditionParser implements JSONParser<Rendition> {
        @Override
        public List<Rendition> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public Rendition FromJSONObject(JSONObject object) throws JSONException {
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

    /**
     * duration is read as an Integer here, while Audio and Video read theirs as Double, so a
     * fractional duration on a variant is cut, e.g. 12.5 becomes 12.
     */
    public static class _$content_objects_model_RenditionVariantParser implements JSONParser<RenditionVariant> {
        @Override
        public List<RenditionVariant> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public RenditionVariant FromJSONObject(JSONObject object) throws JSONException {
            return new RenditionVariant(Parser.stringTypeParser.parse("id", object),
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

    /**
     * Reads four Integers: x, y, width and height. None of them is range-checked against the image
     * size.
     */
    public static class _$content_objects_model_FocalPointParser implements JSONParser<FocalPoint> {
        @Override
        public List<FocalPoint> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public FocalPoint FromJSONObject(JSONObject object) throws JSONException {
            return new FocalPoint(Parser.intTypeParser.parse("x", object), Parser.intTypeParser.parse("y", object),
                    Parser.intTypeParser.parse("width", object), Parser.intTypeParser.parse("height", object));
        }
    }

    /**
     * Reads width and height as Integers, with fractions cut by getInt.
     */
    public static class _$content_objects_model_MediaSizeParser implements JSONParser<MediaSize> {
        @Override
        public List<MediaSize> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public MediaSize FromJSONObject(JSONObject object) throws JSONException {
            return new MediaSize(Parser.intTypeParser.parse("width", object),
                    Parser.intTypeParser.parse("height", object));
        }
    }

    /**
     * Reads an id and a rel string; no href is read, unlike ObjectLink.
     */
    public static class _$content_objects_model_AuthorLinkParser implements JSONParser<AuthorLink> {
        @Override
        public List<AuthorLink> FromJSONArray(JSONArray array) throws JSONException {
            return Parser.parseList(array, this);
        }

        @Override
        public AuthorLink FromJSONObject(JSONObject object) throws JSONException {
            return new AuthorLink(Parser.stringTypeParser.parse("id", object),
                    Parser.stringTypeParser.parse("rel", object));
        }
    }

    /**
     * Top-level dispatcher for anything registered as Identifiable. It covers element, content,
     * link, author, map, instruction and experience names, and hands intermediate names to their
     * own dispatchers.
     */
    public static class _$content_objects_model_IdentifiableParser implements JSONParser<Identifiable> {
        @Override
        public List<Identifiable> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }

        // Picks the concrete parser by the "_clazz" type name; unknown names give null.
        @Override
        public Identifiable FromJSONObject(JSONObject object) throws JSONException {
            String jsonTypeName = object.getString("_clazz");
            switch (jsonTypeName)
            {
                case "content_objects.model.ContentElement":
                    return content_objects_modelcontentelementParser.FromJSONObject(object);
                case "content_objects.model.Heading1":
                    return content_objects_modelheading1Parser.FromJSONObject(object);
                case "content_objects.model.Heading2":
                    return content_objects_modelheading2Parser.FromJSONObject(object);
                case "content_objects.model.Paragraph":
                    return content_objects_modelparagraphParser.FromJSONObject(object);
                case "content_objects.model.FileAssetElement":
                    return content_objects_modelfileassetelementParser.FromJSONObject(object);
                case "content_objects.model.VideoElement":
                    return content_objects_modelvideoelementParser.FromJSONObject(object);
                case "content_objects.model.ImageElement":
                    return content_objects_modelimageelementParser.FromJSONObject(object);
                case "content_objects.model.BaseContentObjectLink":
                    return content_objects_modelbasecontentobjectlinkParser.FromJSONObject(object);
                case "content_objects.model.ContentBase":
                    return content_objects_modelcontentbaseParser.FromJSONObject(object);
                case "content_objects.model.ContentRepresentation":
                    return content_objects_modelcontentrepresentationParser.FromJSONObject(object);
                case "content_objects.model.RepresentedContentObjectLink":
                    return content_objects_modelrepresentedcontentobjectlinkParser.FromJSONObject(object);
                case "content_objects.model.HtmlContentElement":
                    return content_objects_modelhtmlcontentelementParser.FromJSONObject(object);
                case "content_objects.model.MultipleChoiceAnswer":
                    return content_objects_modelmultiplechoiceanswerParser.FromJSONObject(object);
                case "content_objects.model.MultipleChoiceQuestion":
                    return content_objects_modelmultiplechoicequestionParser.FromJSONObject(object);
                case "content_objects.model.ContentObjectLink":
                    return content_objects_modelcontentobjectlinkParser.FromJSONObject(object);
                case "content_objects.model.ContentObject":
                    return content_objects_modelcontentobjectParser.FromJSONObject(object);
                case "content_objects.model.BaseFileAsset":
                    return content_objects_modelbasefileassetParser.FromJSONObject(object);
                case "content_objects.model.Image":
                    return content_objects_modelimageParser.FromJSONObject(object);
                case "content_objects.model.Video":
                    return content_objects_modelvideoParser.FromJSONObject(object);
                case "content_objects.model.Audio":
                    return content_objects_modelaudioParser.FromJSONObject(object);
                case "content_objects.model.ContentObjectBase":
                    return content_objects_modelcontentobjectbaseParser.FromJSONObject(object);
                case "content_objects.model.CompoundContentObject":
                    return content_objects_modelcompoundcontentobjectParser.FromJSONObject(object);
                case "content_objects.model.GeoFence":
                    return content_objects_modelgeofenceParser.FromJSONObject(object);
                case "content_objects.model.GeoFenceCircle":
                    return content_objects_modelgeofencecircleParser.FromJSONObject(object);
                case "content_objects.model.GeoTrigger":
                    return content_objects_modelgeotriggerParser.FromJSONObject(object);
                case "content_objects.model.StoryLine":
                    return content_objects_modelstorylineParser.FromJSONObject(object);
                case "content_objects.model.AuthorLink":
                    return content_objects_modelauthorlinkParser.FromJSONObject(object);
                case "content_objects.model.BaseAuthor":
                    return content_objects_modelbaseauthorParser.FromJSONObject(object);
                case "content_objects.model.RenditionVariant":
                    return content_objects_modelrenditionvariantParser.FromJSONObject(object);
                case "content_objects.model.MaterializedAuthor":
                    return content_objects_modelmaterializedauthorParser.FromJSONObject(object);
                case "content_objects.model.BaseStartSpot":
                    return content_objects_modelbasestartspotParser.FromJSONObject(object);
                case "content_objects.model.StartSpot":
                    return content_objects_modelstartspotParser.FromJSONObject(object);
                case "content_objects.model.CompoundContentElements":
                    return content_objects_modelcompoundcontentelementsParser.FromJSONObject(object);
                case "content_objects.model.Condition":
                    return content_objects_modelconditionParser.FromJSONObject(object);
                case "content_objects.model.TrueCondition":
                    return content_objects_modeltrueconditionParser.FromJSONObject(object);
                case "content_objects.model.AliasedCondition":
                    return content_objects_modelaliasedconditionParser.FromJSONObject(object);
                case "content_objects.model.CommandAction":
                    return content_objects_modelcommandactionParser.FromJSONObject(object);
                case "content_objects.model.EventAction":
                    return content_objects_modeleventactionParser.FromJSONObject(object);
                case "content_objects.model.EngineEventHandler":
                    return content_objects_modelengineeventhandlerParser.FromJSONObject(object);
                case "content_objects.model.MapLayer":
                    return content_objects_modelmaplayerParser.FromJSONObject(object);
                case "content_objects.model.RasterMap":
                    return content_objects_modelrastermapParser.FromJSONObject(object);
                case "content_objects.model.VectorMap":
                    return content_objects_modelvectormapParser.FromJSONObject(object);
                case "content_objects.model.AreaMap":
                    return content_objects_modelareamapParser.FromJSONObject(object);
                case "content_objects.model.ClientAreaMaps":
                    return content_objects_modelclientareamapsParser.FromJSONObject(object);
                case "content_objects.model.ExperienceMap":
                    return content_objects_modelexperiencemapParser.FromJSONObject(object);
                case "content_objects.model.ExperienceInstructions":
                    return content_objects_modelexperienceinstructionsParser.FromJSONObject(object);
                case "content_objects.model.BasePoint":
                    return content_objects_modelbasepointParser.FromJSONObject(object);
                case "content_objects.model.Point":
                    return content_objects_modelpointParser.FromJSONObject(object);
                case "content_objects.model.BaseExperience":
                    return content_objects_modelbaseexperienceParser.FromJSONObject(object);
                case "content_objects.model.Experience":
                    return content_objects_modelexperienceParser.FromJSONObject(object);
                case "content_objects.model.PublishedExperience":
                    return content_objects_modelpublishedexperienceParser.FromJSONObject(object);
                case "content_objects.model.PackedExperience":
                    return content_objects_modelpackedexperienceParser.FromJSONObject(object);
                case "content_objects.model.ExperienceFile":
                    return content_objects_modelexperiencefileParser.FromJSONObject(object);
                case "content_objects.model.ExperienceFileVariant":
                    return content_objects_modelexperiencefilevariantParser.FromJSONObject(object);
                case "content_objects.model.RoutePart":
                    return content_objects_modelroutepartParser.FromJSONObject(object);
                case "content_objects.model.Route":
                    return content_objects_modelrouteParser.FromJSONObject(object);
                default:
                    return null;
            }
        }
    }

    /**
     * Package-private contract for scalar readers. Both methods read by key from the enclosing
     * object instead of receiving the value itself, which lets parsePrimitiveTypesMap reuse them
     * for each key of a map.
     */
    interface PrimitiveTypeParser<T> {
        /**
         * The implementations return null for a missing key; Boolean, Integer, String and Double
         * also return null for JSON null.
         */
        T parse(String property, JSONObject object) throws JSONException;
        /**
         * The implementations return null only for a missing key. A present key must hold an
         * array.
         */
        List<T> parseList(String property, JSONObject object) throws JSONException;
    }

    static {
        // Objects
        parserMap.put("content_objects.model.Identifiable", content_objects_modelidentifiableParser);
        // The registration keys are the exact "_clazz" strings that fromJsonObject receives. A
        // name missing here makes fromJsonObject return null even when a parser class exists for
        // it.
        parserMap.put("content_objects.model.BaseAuthor", content_objects_modelbaseauthorParser);
        parserMap.put("content_objects.model.AuthorLink", content_objects_modelauthorlinkParser);
        parserMap.put("content_objects.model.MediaSize", content_objects_modelmediasizeParser);
        parserMap.put("content_objects.model.FocalPoint", content_objects_modelfocalpointParser);
        parserMap.put("content_objects.model.Copyrights", content_objects_modelcopyrightsParser);
        parserMap.put("content_objects.model.RenditionVariant", content_objects_modelrenditionvariantParser);
        parserMap.put("content_objects.model.Rendition", content_objects_modelrenditionParser);
        parserMap.put("content_objects.model.MaterializedAuthor", content_objects_modelmaterializedauthorParser);
        parserMap.put("content_objects.model.ContentRole", content_objects_modelcontentroleParser);
        parserMap.put("content_objects.model.Locatable", content_objects_modellocatableParser);
        parserMap.put("content_objects.model.Location", content_objects_modellocationParser);
        parserMap.put("content_objects.model.LocatableMultiLocations", content_objects_modellocatablemultilocationsParser);
        parserMap.put("content_objects.model.LocatableArea", content_objects_modellocatableareaParser);
        parserMap.put("content_objects.model.BaseStartSpot", content_objects_modelbasestartspotParser);
        parserMap.put("content_objects.model.StartSpot", content_objects_modelstartspotParser);
        parserMap.put("content_objects.model.ContentElement", content_objects_modelcontentelementParser);
        parserMap.put("content_objects.model.Heading1", content_objects_modelheading1Parser);
        parserMap.put("content_objects.model.Heading2", content_objects_modelheading2Parser);
        parserMap.put("content_objects.model.Paragraph", content_objects_modelparagraphParser);
        parserMap.put("content_objects.model.FileAssetElement", content_objects_modelfileassetelementParser);
        parserMap.put("content_objects.model.VideoElement", content_objects_modelvideoelementParser);
        parserMap.put("content_objects.model.ImageElement", content_objects_modelimageelementParser);
        parserMap.put("content_objects.model.BaseContentObjectLink", content_objects_modelbasecontentobjectlinkParser);
        parserMap.put("content_objects.model.ObjectMeta", content_objects_modelobjectmetaParser);
        parserMap.put("content_objects.model.Source", content_objects_modelsourceParser);
        parserMap.put("kiini.core.persistent.ObjectLink", kiini_core_persistentobjectlinkParser);
        parserMap.put("content_objects.model.OrganisationLink", content_objects_modelorganisationlinkParser);
        parserMap.put("content_objects.model.ContentBase", content_objects_modelcontentbaseParser);
        parserMap.put("content_objects.model.ContentRepresentation", content_objects_modelcontentrepresentationParser);
        parserMap.put("content_objects.model.RepresentedContentObjectLink", content_objects_modelrepresentedcontentobjectlinkParser);
        parserMap.put("content_objects.model.HtmlContentElement", content_objects_modelhtmlcontentelementParser);
        parserMap.put("content_objects.model.MultipleChoiceAnswer", content_objects_modelmultiplechoiceanswerParser);
        parserMap.put("content_objects.model.MultipleChoiceQuestion", content_objects_modelmultiplechoicequestionParser);
        parserMap.put("content_objects.model.ContentObjectLink", content_objects_modelcontentobjectlinkParser);
        parserMap.put("content_objects.model.Notes", content_objects_modelnotesParser);
        parserMap.put("content_objects.model.ContentObject", content_objects_modelcontentobjectParser);
        parserMap.put("content_objects.model.BaseFileAsset", content_objects_modelbasefileassetParser);
        parserMap.put("content_objects.model.Image", content_objects_modelimageParser);
        parserMap.put("content_objects.model.Video", content_objects_modelvideoParser);
        parserMap.put("content_objects.model.Audio", content_objects_modelaudioParser);
        parserMap.put("content_objects.model.ContentObjectBase", content_objects_modelcontentobjectbaseParser);
        parserMap.put("content_objects.model.CompoundContentObject", content_objects_modelcompoundcontentobjectParser);
        parserMap.put("content_objects.model.GeoFence", content_objects_modelgeofenceParser);
        parserMap.put("content_objects.model.GeoFenceCircle", content_objects_modelgeofencecircleParser);
        parserMap.put("content_objects.model.GeoTrigger", content_objects_modelgeotriggerParser);
        parserMap.put("content_objects.model.StoryLine", content_objects_modelstorylineParser);
        parserMap.put("content_objects.model.LineStyle", content_objects_modellinestyleParser);
        parserMap.put("content_objects.model.RoutePart", content_objects_modelroutepartParser);
        parserMap.put("content_objects.model.Route", content_objects_modelrouteParser);
        parserMap.put("content_objects.model.InstructionBase", content_objects_modelinstructionbaseParser);
        parserMap.put("content_objects.model.DatePeriod", content_objects_modeldateperiodParser);
        parserMap.put("content_objects.model.Instruction", content_objects_modelinstructionParser);
        parserMap.put("content_objects.model.PathInstruction", content_objects_modelpathinstructionParser);
        parserMap.put("content_objects.model.RouteNodeInstruction", content_objects_modelroutenodeinstructionParser);
        parserMap.put("content_objects.model.MapLayer", content_objects_modelmaplayerParser);
        parserMap.put("content_objects.model.AreaMap", content_objects_modelareamapParser);
        parserMap.put("content_objects.model.ClientAreaMaps", content_objects_modelclientareamapsParser);
        parserMap.put("content_objects.model.RasterMap", content_objects_modelrastermapParser);
        parserMap.put("content_objects.model.VectorMap", content_objects_modelvectormapParser);
        parserMap.put("content_objects.model.MapBounds", content_objects_modelmapboundsParser);
        parserMap.put("content_objects.model.ExperienceMap", content_objects_modelexperiencemapParser);
        parserMap.put("content_objects.model.ExperienceInstructions", content_objects_modelexperienceinstructionsParser);
        parserMap.put("content_objects.model.BasePoint", content_objects_modelbasepointParser);
        parserMap.put("content_objects.model.Point", content_objects_modelpointParser);
        parserMap.put("content_objects.model.BaseExperience", content_objects_modelbaseexperienceParser);
        // The kiini and uso names map to separate parser instances of the same shape, so the
        // prefix alone decides which model class gets built.
        parserMap.put("kiini.core.persistent.Source", kiini_core_persistentsourceParser);
        parserMap.put("uso.db.data_aspects.Source", uso_db_data_aspectssourceParser);
        parserMap.put("kiini.core.persistent.Meta", kiini_core_persistentmetaParser);
        parserMap.put("uso.db.data_aspects.Meta", uso_db_data_aspectsmetaParser);
        parserMap.put("kiini.core.persistent.LocalizedContent", kiini_core_persistentlocalizedcontentParser);
        parserMap.put("kiini.core.persistent.Name", kiini_core_persistentnameParser);
        parserMap.put("uso.db.data_aspects.Name", uso_db_data_aspectsnameParser);
        parserMap.put("kiini.core.persistent.ObjectHierarchyLink", kiini_core_persistentobjecthierarchylinkParser);
        parserMap.put("uso.db.data_aspects.ObjectHierarchyLink", uso_db_data_aspectsobjecthierarchylinkParser);
        parserMap.put("kiini.core.persistent.Role", kiini_core_persistentroleParser);
        parserMap.put("uso.db.data_aspects.Role", uso_db_data_aspectsroleParser);
        parserMap.put("uso.db.organisation_roles.OrganisationRole", uso_db_organisation_rolesorganisationroleParser);
        parserMap.put("uso.db.model.Party", uso_db_modelpartyParser);
        parserMap.put("uso.db.data_aspects.Address", uso_db_data_aspectsaddressParser);
        parserMap.put("uso.db.data_aspects.BaseContactInfo", uso_db_data_aspectsbasecontactinfoParser);
        parserMap.put("uso.db.data_aspects.Branding", uso_db_data_aspectsbrandingParser);
        parserMap.put("uso.db.model.Organisation", uso_db_modelorganisationParser);

        // The experience-related parsers are registered so that fromJson can read a top-level
        // experience, package data or experience file directly.
        parserMap.put("content_objects.model.PackageInstallData", content_objects_modelpackageinstalldataParser);
        parserMap.put("content_objects.model.Experience", content_objects_modelexperienceParser);
        parserMap.put("content_objects.model.PackedExperience", content_objects_modelpackedexperienceParser);
        parserMap.put("content_objects.model.ExperienceFileVariant", content_objects_modelexperiencefilevariantParser);
        parserMap.put("content_objects.model.ExperienceFile", content_objects_modelexperiencefileParser);
        parserMap.put("content_objects.model.PublishedExperience", content_objects_modelpublishedexperienceParser);


        // Registering CompoundContentElements lets a top-level group of elements be read without
        // going through ContentElementParser.
        parserMap.put("content_objects.model.CompoundContentElements", content_objects_modelcompoundcontentelementsParser);

        // Roles
        parserMap.put("content_objects.roles.AugmentedRealityImage", content_objects_rolesaugmentedrealityimageParser);
        // The role parsers are registered under their content_objects.roles names, the same
        // strings ContentRoleParser switches on.
        parserMap.put("content_objects.roles.CopyRights", content_objects_rolescopyrightsParser);
        parserMap.put("content_objects.roles.TrailLengths", content_objects_rolestraillengthsParser);
        parserMap.put("content_objects.roles.AudienceRole", content_objects_rolesaudienceroleParser);
        parserMap.put("content_objects.roles.ChildAudience", content_objects_roleschildaudienceParser);
        parserMap.put("content_objects.roles.FamilyAudience", content_objects_rolesfamilyaudienceParser);
        parserMap.put("content_objects.roles.AdultAudience", content_objects_rolesadultaudienceParser);
        parserMap.put("content_objects.roles.WalkingTrail", content_objects_roleswalkingtrailParser);
        parserMap.put("content_objects.roles.CyclingTrail", content_objects_rolescyclingtrailParser);
        parserMap.put("content_objects.roles.BoatingTrail", content_objects_rolesboatingtrailParser);
        parserMap.put("content_objects.roles.CarTrail", content_objects_rolescartrailParser);
        parserMap.put("content_objects.roles.HorseTrail", content_objects_roleshorsetrailParser);

        // object properties
        parserMap.put("content_objects.roles.ExperienceDurations", content_objects_rolesexperiencedurationsParser);
        // These role and property parsers are reachable both from here and, for the role types,
        // from ContentRoleParser.
        parserMap.put("content_objects.roles.NotPublic", content_objects_rolesnotpublicParser);
        parserMap.put("content_objects.roles.PlayProperties", content_objects_rolesplaypropertiesParser);
        parserMap.put("content_objects.model.TextProperty", content_objects_modeltextpropertyParser);
        parserMap.put("content_objects.roles.TextProperties", content_objects_rolestextpropertiesParser);
        parserMap.put("content_objects.model.DayOfYear", content_objects_modeldayofyearParser);
        parserMap.put("content_objects.model.YearPeriod", content_objects_modelyearperiodParser);
        parserMap.put("content_objects.model.ClosingsPeriod", content_objects_modelclosingsperiodParser);
        parserMap.put("content_objects.roles.ClosingsPeriods", content_objects_rolesclosingsperiodsParser);
        parserMap.put("content_objects.roles.OpenPeriods", content_objects_rolesopenperiodsParser);
        parserMap.put("content_objects.roles.TrailProperties", content_objects_rolestrailpropertiesParser);
        parserMap.put("content_objects.roles.TriggerObjectsInOrder", content_objects_rolestriggerobjectsinorderParser);
        parserMap.put("content_objects.roles.Quest", content_objects_rolesquestParser);

        // Registers assignment metadata and configuration roles for top-level lookup.
        parserMap.put("content_objects.roles.AssignmentMeta",content_objects_rolesassignmentmetaParser);
        parserMap.put("content_objects.roles.ContentObjectConfig",content_objects_rolescontentobjectconfigParser);

        // Events / actions
        parserMap.put("content_objects.model.Condition",content_objects_modelconditionParser);
        // The condition parsers are registered individually, as is the dispatching
        // ConditionParser.
        parserMap.put("content_objects.model.TrueCondition",content_objects_modeltrueconditionParser);
        parserMap.put("content_objects.model.AliasedCondition",content_objects_modelaliasedconditionParser);

        // The action and handler parsers are registered individually, so any level of the event
        // chain can be parsed on its own.
        parserMap.put("content_objects.model.CommandAction",content_objects_modelcommandactionParser);
        parserMap.put("content_objects.model.EventAction",content_objects_modeleventactionParser);
        parserMap.put("content_objects.model.EngineEventHandler",content_objects_modelengineeventhandlerParser);
        parserMap.put("content_objects.roles.EngineEventHandling", content_objects_rolesengineeventhandlingParser);
    }
}
