package nl.solleria.jimbo.objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import nl.solleria.jimbo.objects.content_objects_model.BaseAuthor;
import nl.solleria.jimbo.objects.content_objects_model.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * JSON parsers for the content object model: primitive type parsers, the JSONParser
 * contract and the static parser instances.
 */
public class Parser {

    /**
     * Stateless, so the single shared instance below serves every caller.
     */
    private static class BooleanTypeParser implements PrimitiveTypeParser<Boolean> {

        /**
         * Parses a JSON Boolean from an object with the specified key
         *
         * @param key Key of the variable
         * @param in  JSONObject to parse
         * @return a Boolean, or null if key does not exist
         * @throws JSONException Thrown when the value can't be read as a Boolean
         */
        @Override
        public Boolean parse(String key, JSONObject in) throws JSONException {
            // Only a missing key gives null. A key that is present, including one holding JSON
            // null, goes to getBoolean. getBoolean accepts true/false and the strings
            // "true"/"false" in any case, and throws JSONException for anything else.
            return in.has(key) ? in.getBoolean(key) : null;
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
            // A missing key gives null, while an empty array gives an empty list, so callers can
            // tell "absent" from "none". A key that is present but does not hold an array makes
            // getJSONArray throw.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                // Presized to the array length because every element is added; no element is
                // skipped.
                List<Boolean> result = new ArrayList<Boolean>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // Elements are not null-checked, so a JSON null inside the array throws
                    // instead of being skipped.
                    result.add(list.getBoolean(i));
                }
                return result;
            }
            return null;
        }
    }

    /**
     * Turns the string form of a value into a Date through parseDateFromString. The JSON value
     * itself is never read as a number.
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
            // optString with a null default returns null for a JSON null value, so an explicit
            // null falls through to the null return without reaching the date conversion. A
            // non-string value is passed on in its toString form.
            String value = in.has(key) ? in.optString(key, null) : null;
            if (value != null) {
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
            // Same absent/empty rule as the other list parsers: a missing key gives null and an
            // empty array gives an empty list.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                // Capacity is an upper bound only. Entries whose conversion yields null are left
                // out, so the result can be shorter than the array and its indexes need not match
                // the array's. For example, 3 strings of which 1 fails give a 2-element list.
                List<Date> result = new ArrayList<Date>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    Date date = parseDateFromString(list.getString(i));
                    if (date != null) {
                        result.add(date);
                    }
                }
                return result;
            }
            return null;
        }
    }

    /**
     * Stateless, so the single shared instance below serves every caller.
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
            // The isNull check makes an explicit JSON null give null rather than a JSONException
            // from getInt. A numeric value is narrowed by Number.intValue, so 2.7 becomes 2.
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
            // A missing key gives null and an empty array gives an empty list. A present non-array
            // value throws.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<Integer> result = new ArrayList<Integer>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // No isNull check per element, so a JSON null inside the array throws.
                    // Fractional elements are narrowed the same way as in parse, so [1.9, 3] gives
                    // [1, 3].
                    result.add(list.getInt(i));
                }
                return result;
            }
            return null;
        }
    }

    /**
     * Stateless, so the single shared instance below serves every caller.
     */
    private static class StringTypeParser implements PrimitiveTypeParser<java.lang.String> {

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
            // After the isNull check the default of optString is never used, so the result is
            // non-null whenever the key holds a non-null value. Non-string values come back as
            // text; for example, 42 gives "42".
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
            // A missing key gives null and an empty array gives an empty list. A present non-array
            // value throws.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<String> result = new ArrayList<String>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    result.add(list.getString(i));
                }
                return result;
            }
            return null;
        }
    }

    /**
     * Stateless, so the single shared instance below serves every caller.
     */
    private static class DoubleTypeParser implements PrimitiveTypeParser<java.lang.Double> {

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
            // The isNull check makes an explicit JSON null give null rather than a JSONException.
            // An integer value is widened, so 5 gives 5.0.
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
            // A missing key gives null and an empty array gives an empty list. A present non-array
            // value throws.
            if (in.has(key)) {
                JSONArray list = in.getJSONArray(key);
                List<Double> result = new ArrayList<Double>(list.length());
                for (int i = 0; i < list.length(); i++) {
                    // No isNull check per element, so a JSON null inside the array throws instead
                    // of being skipped.
                    result.add(list.getDouble(i));
                }
                return result;
            }
            return null;
        }
    }

    /**
     * Contract implemented once per model type. FromJSONObject builds one instance from an object,
     * and FromJSONArray builds a list from an array of such objects.
     */
    public interface JSONParser<T> {
        T FromJSONObject(JSONObject in) throws JSONException;

        List<T> FromJSONArray(JSONArray in) throws JSONException;
    }

    private static Map<String, JSONParser> parserMap = new HashMap<String, JSONParser>();

    /**
     * Shared primitive parsers used by every model parser below. They keep no state, so one
     * instance each is enough.
     */
    private static DateTimeTypeParser dateTimeTypeParser = new DateTimeTypeParser();
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static IntTypeParser intTypeParser = new IntTypeParser();
    private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
    private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();

    /**
     * Parses a Location from the "lat" and "lng" keys. A missing or JSON null coordinate reaches
     * the Location constructor as null, not as 0.0.
     */
    public static class _$content_objects_model_LocationParser implements JSONParser<Location> {

        @Override
        public Location FromJSONObject(JSONObject in) throws JSONException {
            // Both coordinates go through the Double parser, so an integer coordinate such as 52
            // arrives as 52.0.
            return new Location(doubleTypeParser.parse("lat", in),
                    doubleTypeParser.parse("lng", in));
        }

        @Override
        public List<Location> FromJSONArray(JSONArray in) throws JSONException {
            // Delegates element handling to the shared parseList helper, using this parser for
            // each entry.
            return parseList(in, this);
        }
    }

    /**
     * Polymorphic entry point for BaseAuthor. The concrete type is chosen from the "_clazz"
     * discriminator stored in the same JSON object.
     */
    public static class _$content_objects_model_BaseAuthorParser implements JSONParser<BaseAuthor> {

        @Override
        public BaseAuthor FromJSONObject(JSONObject in) throws JSONException {
            // getString throws JSONException when "_clazz" is missing. Because of that, className
            // is never null and the string switch cannot throw NullPointerException.
            String className = in.getString("_clazz");
            // Matching is exact and case-sensitive against the fully qualified names. A new
            // BaseAuthor subtype needs its own case here, or it falls through to the default.
            switch (className) {
                case "content_objects.model.MaterializedAuthor":
                    // The same object is passed on unchanged, so the subtype's fields sit next to
                    // "_clazz" rather than under a nested key.
                    return content_objects_modelmaterializedauthorParser.FromJSONObject(in);
                case "content_objects.model.AuthorLink":
                    return content_objects_modelauthorlinkParser.FromJSONObject(in);
                default:
                    // An unrecognised "_clazz" gives null instead of an exception, so callers must
                    // handle a null author.
                    return null;
            }
        }

        @Override
        public List<BaseAuthor> FromJSONArray(JSONArray in) throws JSONException {
            // Each array entry goes back through FromJSONObject, so every entry is dispatched on
            // its own "_clazz" value.
            return parseList(in, this);
        }
    }

    /**
     * One shared instance per model type. Parsers reach each other through these fields; for
     * example, the BaseAuthor parser delegates through the materialized-author and author-link
     * fields. References made inside FromJSONObject read the fields when called, after class
     * initialisation has finished, so declaration order here does not limit those references.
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
     * Types from several packages share the same short name, so the field names carry the package
     * prefix to keep them apart. Compare the kiini_core_persistent and uso_db_data_aspects Source
     * parsers further down.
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
}
