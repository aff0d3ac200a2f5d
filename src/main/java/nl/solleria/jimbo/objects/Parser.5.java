package nl.solleria.jimbo.objects;

import java.util.List;
import nl.solleria.jimbo.objects.content_objects_model.BaseExperience;
import nl.solleria.jimbo.objects.content_objects_model.BasePoint;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceInstructions;
import nl.solleria.jimbo.objects.content_objects_model.ExperienceMap;
import nl.solleria.jimbo.objects.content_objects_model.Point;
import nl.solleria.jimbo.objects.kiini_core_model.LocalizedContent;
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

/**
 * Holds one shared instance of each sub-parser in static fields, and the nested parsers call those
 * instances rather than creating their own. Parsers for a family of subtypes do not build anything
 * themselves; they dispatch on the "_clazz" key of the object.
 */
public class Parser {

    /**
     * One implementation exists per model type. FromJSONArray handles a whole array and
     * FromJSONObject a single object, and both surface org.json failures as JSONException.
     */
    public static interface JSONParser<T>{
        public List<T> FromJSONArray(JSONArray array) throws JSONException;
        public T FromJSONObject(JSONObject obj) throws JSONException;
    }
    /**
     * Created once when Parser is initialised and reused by every parse call, so these parsers are
     * shared rather than built per object.
     */
    private static DateTimeTypeParser dateTimeTypeParser = new DateTimeTypeParser();

    private static StringTypeParser stringTypeParser = new StringTypeParser();

    private static IntTypeParser intTypeParser = new IntTypeParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
    private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
    private static _$content_objects_model_InstructionParser content_objects_modelinstructionParser = new _$content_objects_model_InstructionParser();
    private static _$content_objects_model_MapLayerParser content_objects_modelmaplayerParser = new _$content_objects_model_MapLayerParser();
    private static _$content_objects_model_MapBoundsParser content_objects_modelmapboundsParser = new _$content_objects_model_MapBoundsParser();
    private static _$content_objects_model_PointParser content_objects_modelpointParser = new _$content_objects_model_PointParser();
    private static _$uso_db_data_aspects_SourceParser uso_db_data_aspectssourceParser = new _$uso_db_data_aspects_SourceParser();
    private static _$uso_db_data_aspects_MetaParser uso_db_data_aspectsmetaParser = new _$uso_db_data_aspects_MetaParser();
    private static _$kiini_core_persistent_NameParser kiini_core_persistentnameParser = new _$kiini_core_persistent_NameParser();
    private static _$uso_db_data_aspects_NameParser uso_db_data_aspectsnameParser = new _$uso_db_data_aspects_NameParser();
    private static _$uso_db_data_aspects_ObjectHierarchyLinkParser uso_db_data_aspectsobjecthierarchylinkParser = new _$uso_db_data_aspects_ObjectHierarchyLinkParser();
    private static _$uso_db_data_aspects_RoleParser uso_db_data_aspectsroleParser = new _$uso_db_data_aspects_RoleParser();
    private static _$uso_db_organisation_roles_OrganisationRoleParser uso_db_organisation_rolesorganisationroleParser = new _$uso_db_organisation_roles_OrganisationRoleParser();
    private static _$uso_db_data_aspects_AddressParser uso_db_data_aspectsaddressParser = new _$uso_db_data_aspects_AddressParser();
    private static _$uso_db_data_aspects_BaseContactInfoParser uso_db_data_aspectsbasecontactinfoParser = new _$uso_db_data_aspects_BaseContactInfoParser();
    private static _$uso_db_data_aspects_BrandingParser uso_db_data_aspectsbrandingParser = new _$uso_db_data_aspects_BrandingParser();
    private static _$content_objects_model_ExperienceParser content_objects_modelexperienceParser = new _$content_objects_model_ExperienceParser();
    private static _$content_objects_model_PackedExperienceParser content_objects_modelpackedexperienceParser = new _$content_objects_model_PackedExperienceParser();
    private static _$content_objects_model_PublishedExperienceParser content_objects_modelpublishedexperienceParser = new _$content_objects_model_PublishedExperienceParser();
    public static class _$uso_db_model_OrganisationParser implements JSONParser<Organisation>{
		@Override
        public List<Organisation> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Organisation FromJSONObject(JSONObject obj) throws JSONException {
       		// The arguments are positional and must follow the Organisation constructor's
       		// parameter order. Each nested field is guarded by has and isNull because
       		// getJSONObject and getJSONArray throw JSONException for a missing key and for JSON
       		// null alike. The guard turns both into a null argument, but a present value of the
       		// wrong JSON type still throws.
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
    public static class _$uso_db_model_PartyParser implements JSONParser<Party>{
		@Override
        public List<Party> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Party FromJSONObject(JSONObject obj) throws JSONException {
       		// The first six keys match the Organisation parser, in the same order. Address, postal
       		// address, contact info and branding are not read for a plain Party.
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
    public static class _$uso_db_data_aspects_RoleParser implements JSONParser<Role>{
		@Override
        public List<Role> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Role FromJSONObject(JSONObject obj) throws JSONException {
        
            // getString throws JSONException when "_clazz" is missing, so such an object fails
            // here instead of reaching default. A "_clazz" value that is present but not listed
            // returns null without any error.
            switch(obj.getString("_clazz")){
                case "uso.db.organisation_roles.OrganisationRole":
                    return uso_db_organisation_rolesorganisationroleParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
	}
    public static class _$kiini_core_persistent_RoleParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Role>{
		@Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Role> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Role FromJSONObject(JSONObject obj) throws JSONException {
        
            // These cases return uso role types from a method declared to return the
            // kiini_core_model Role, so this compiles only while those types stay assignable to
            // it. The same object is handed on rather than a nested one, because "_clazz" sits
            // beside the fields it selects.
            switch(obj.getString("_clazz")){
                case "uso.db.data_aspects.Role":
                    return uso_db_data_aspectsroleParser.FromJSONObject(obj);
                case "uso.db.organisation_roles.OrganisationRole":
                    return uso_db_organisation_rolesorganisationroleParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
	}
    public static class _$uso_db_data_aspects_ObjectHierarchyLinkParser implements JSONParser<ObjectHierarchyLink>{
		@Override
        public List<ObjectHierarchyLink> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public ObjectHierarchyLink FromJSONObject(JSONObject obj) throws JSONException {
       		// "_path" keeps its leading underscore, and org.json keys are case sensitive, so the
       		// key must match the payload exactly.
       		return new ObjectHierarchyLink(
                stringTypeParser.parse("id", obj)
                , stringTypeParser.parse("rel", obj)
                , stringTypeParser.parse("href", obj)
                , stringTypeParser.parse("_path", obj)
            );
        }
	}
    public static class _$kiini_core_persistent_ObjectHierarchyLinkParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink>{
		@Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink FromJSONObject(JSONObject obj) throws JSONException {
       		// Same keys and order as the uso ObjectHierarchyLink parser; only the result type
       		// differs.
       		return new nl.solleria.jimbo.objects.kiini_core_model.ObjectHierarchyLink(
                stringTypeParser.parse("id", obj)
                , stringTypeParser.parse("rel", obj)
                , stringTypeParser.parse("href", obj)
                , stringTypeParser.parse("_path", obj)
            );
        }
	}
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
    public static class _$kiini_core_persistent_LocalizedContentParser implements JSONParser<LocalizedContent>{
		@Override
        public List<LocalizedContent> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public LocalizedContent FromJSONObject(JSONObject obj) throws JSONException {
        
            // Both Name types must be LocalizedContent for these returns to compile. The case
            // strings are the dotted names carried in the payload, not the Java packages here, and
            // must match them exactly, case included.
            switch(obj.getString("_clazz")){
                case "uso.db.data_aspects.Name":
                    return uso_db_data_aspectsnameParser.FromJSONObject(obj);
                case "kiini.core.persistent.Name":
                    return kiini_core_persistentnameParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
	}
    public static class _$uso_db_data_aspects_MetaParser implements JSONParser<Meta>{
		@Override
        public List<Meta> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public Meta FromJSONObject(JSONObject obj) throws JSONException {
       		// owner, creator and modificator are all strings, so swapping two of them still
       		// compiles and silently mislabels data. Only the two times and version are checked by
       		// type.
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
    public static class _$kiini_core_persistent_MetaParser implements JSONParser<nl.solleria.jimbo.objects.kiini_core_model.Meta>{
		@Override
        public List<nl.solleria.jimbo.objects.kiini_core_model.Meta> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.kiini_core_model.Meta FromJSONObject(JSONObject obj) throws JSONException {
       		// Reads the same keys as the uso Meta parser but builds the kiini_core_model Meta.
       		// Keep the two parsers in step when a field is added.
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
    public static class _$uso_db_data_aspects_SourceParser implements JSONParser<nl.solleria.jimbo.objects.uso_model_aspects.Source>{
		@Override
        public List<nl.solleria.jimbo.objects.uso_model_aspects.Source> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public nl.solleria.jimbo.objects.uso_model_aspects.Source FromJSONObject(JSONObject obj) throws JSONException {
       		// Source is fully qualified because both uso_model_aspects and kiini_core_model define
       		// one. name is read before id to match the constructor order.
       		return new nl.solleria.jimbo.objects.uso_model_aspects.Source(
                stringTypeParser.parse("name", obj)
                , stringTypeParser.parse("id", obj)
            );
        }
	}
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
    public static class _$content_objects_model_BaseExperienceParser implements JSONParser<BaseExperience>{
		@Override
        public List<BaseExperience> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public BaseExperience FromJSONObject(JSONObject obj) throws JSONException {
        
            // An unrecognised experience kind comes back as null, so callers must check the result
            // before using it as a BaseExperience.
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
    public static class _$content_objects_model_BasePointParser implements JSONParser<BasePoint>{
		@Override
        public List<BasePoint> FromJSONArray(JSONArray array) throws JSONException {
            return parseList(array, this);
        }
        @Override
        public BasePoint FromJSONObject(JSONObject obj) throws JSONException {
        
            // Point is the only concrete BasePoint recognised; any other "_clazz" returns null.
            switch(obj.getString("_clazz")){
                case "content_objects.model.Point":
                    return content_objects_modelpointParser.FromJSONObject(obj);
                default: return null;
            }
            
        }
	}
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
}
