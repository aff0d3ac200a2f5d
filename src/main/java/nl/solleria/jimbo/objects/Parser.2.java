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
import nl.solleria.jimbo.objects.content_objects_model.CommandAction;
import nl.solleria.jimbo.objects.content_objects_model.Condition;
import nl.solleria.jimbo.objects.content_objects_model.EngineEventHandler;
import nl.solleria.jimbo.objects.content_objects_model.EventAction;
import nl.solleria.jimbo.objects.content_objects_model.TrueCondition;
import nl.solleria.jimbo.objects.content_objects_roles.AssignmentMeta;
import nl.solleria.jimbo.objects.content_objects_roles.ContentObjectConfig;
import nl.solleria.jimbo.objects.content_objects_roles.EngineEventHandling;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	/**
	 * Keyed by the "_clazz" value found in the JSON, so every key must match the serialized class
	 * name exactly. A name that is not registered makes fromJsonObject return null rather than
	 * throw.
	 */
	private static Map<String, JSONParser> parserMap = new HashMap<>();

	/**
	 * These parser fields must stay declared above the static block. Static initializers run in
	 * textual order, so a field declared below it would still be null when put into parserMap.
	 */
	private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
	private static _$content_objects_roles_AssignmentMetaParser content_objects_rolesassignmentmetaParser = new _$content_objects_roles_AssignmentMetaParser();
	private static _$content_objects_roles_ContentObjectConfigParser content_objects_rolescontentobjectconfigParser = new _$content_objects_roles_ContentObjectConfigParser();

	private static _$content_objects_model_ConditionParser content_objects_modelconditionParser = new _$content_objects_model_ConditionParser();
	private static _$content_objects_model_TrueConditionParser content_objects_modeltrueconditionParser = new _$content_objects_model_TrueConditionParser();
	private static _$content_objects_model_AliasedConditionParser content_objects_modelaliasedconditionParser = new _$content_objects_model_AliasedConditionParser();
	private static _$content_objects_model_CommandActionParser content_objects_modelcommandactionParser = new _$content_objects_model_CommandActionParser();
	private static _$content_objects_model_EventActionParser content_objects_modeleventactionParser = new _$content_objects_model_EventActionParser();
	private static _$content_objects_model_EngineEventHandlerParser content_objects_modelengineeventhandlerParser = new _$content_objects_model_EngineEventHandlerParser();
	private static _$content_objects_roles_EngineEventHandlingParser content_objects_rolesengineeventhandlingParser = new _$content_objects_roles_EngineEventHandlingParser();

	/**
	 * Formats are tried in this order and the first one that parses wins. The quoted 'Z' is a
	 * literal character, not a zone, so such times are read in the JVM default time zone. The last
	 * pattern expects a dot between minutes and seconds.
	 */
	public static String[] dateFormats = new String[]{"yyyy-MM-dd' 'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm.ss'Z'"};

	static {
		// Objects
		parserMap.put("content_objects.model.Identifiable", content_objects_modelidentifiableParser);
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

		parserMap.put("content_objects.model.PackageInstallData", content_objects_modelpackageinstalldataParser);
		parserMap.put("content_objects.model.Experience", content_objects_modelexperienceParser);
		parserMap.put("content_objects.model.PackedExperience", content_objects_modelpackedexperienceParser);
		parserMap.put("content_objects.model.ExperienceFileVariant", content_objects_modelexperiencefilevariantParser);
		parserMap.put("content_objects.model.ExperienceFile", content_objects_modelexperiencefileParser);
		parserMap.put("content_objects.model.PublishedExperience", content_objects_modelpublishedexperienceParser);


		parserMap.put("content_objects.model.CompoundContentElements", content_objects_modelcompoundcontentelementsParser);

		// Roles
		parserMap.put("content_objects.roles.AugmentedRealityImage", content_objects_rolesaugmentedrealityimageParser);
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

		parserMap.put("content_objects.roles.AssignmentMeta",content_objects_rolesassignmentmetaParser);
		parserMap.put("content_objects.roles.ContentObjectConfig",content_objects_rolescontentobjectconfigParser);

		// Events / actions
		parserMap.put("content_objects.model.Condition",content_objects_modelconditionParser);
		parserMap.put("content_objects.model.TrueCondition",content_objects_modeltrueconditionParser);
		parserMap.put("content_objects.model.AliasedCondition",content_objects_modelaliasedconditionParser);

		parserMap.put("content_objects.model.CommandAction",content_objects_modelcommandactionParser);
		parserMap.put("content_objects.model.EventAction",content_objects_modeleventactionParser);
		parserMap.put("content_objects.model.EngineEventHandler",content_objects_modelengineeventhandlerParser);
		parserMap.put("content_objects.roles.EngineEventHandling", content_objects_rolesengineeventhandlingParser);
	}

	/**
	 * Elements that a parser turns into null are dropped. The result can therefore be shorter than
	 * the array, and indexes do not line up with the JSON.
	 */
	private static List parseList(JSONArray list, JSONParser parser) throws JSONException {
		List result = new ArrayList(list.length());
		for (int i = 0; i < list.length(); i++) {
			// getJSONObject throws JSONException when an element is not an object, including JSON
			// null. One bad element aborts the whole list.
			Object parsed = parser.FromJSONObject(list.getJSONObject(i));
			if (parsed != null) {
				result.add(parsed);
			}
		}
		return result;
	}

	/**
	 * Unlike parseList, null results are kept under their key, so callers must expect null values.
	 * A HashMap does not keep the JSON key order.
	 */
	private static Map parseMap(JSONObject map, JSONParser parser) throws JSONException {
		// object: map of strings -> objects
		Map result = new HashMap();

		Iterator<String> iterator = map.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object parsed = parser.FromJSONObject(map.getJSONObject(key));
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
		// A new SimpleDateFormat is built for each attempt because that class keeps mutable state
		// and must not be shared across threads.
		for (int i = 0; i < dateFormats.length; ++i) {
			try {
				// parse(String) only needs a leading match and is lenient by default. For example,
				// "2015-03-01 10:20:30.5" parses with the first pattern and drops the trailing
				// ".5", and out-of-range fields roll over instead of failing. A null input throws
				// NullPointerException, which is not caught here.
				return new SimpleDateFormat(dateFormats[i]).parse(dateString);
			} catch (ParseException e) { }
		}
		// Reached only when every pattern failed. For example, "2015-03-01" without a time matches
		// none of them.
		return null;
	}

	/**
	 * @param jsonObject input
	 * @param typeParser provides the basic type parse method
	 * @return a map of objects of the basic type.
	 */
	private static Map parsePrimitiveTypesMap(JSONObject jsonObject, PrimitiveTypeParser typeParser) throws JSONException {
		// Each key is parsed with the same primitive parser. The parser gets the key plus the
		// whole object and reads the value itself.
		Map result = new HashMap();
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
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
		// Malformed JSON text throws JSONException here, before any lookup.
		return fromJsonObject(new JSONObject(jsonObject));
	}

	/**
	 *
	 * @param jsonObject A parsed jsonObject with a "_clazz" key-value pair.
	 * @return a parsed class or null
	 * @throws JSONException
	 */
	public static Object fromJsonObject(JSONObject jsonObject) throws JSONException {
		// getString throws JSONException when "_clazz" is absent, so the null return below covers
		// only unregistered names.
		String className = jsonObject.getString("_clazz");
		JSONParser parser = parserMap.get(className);
		if (parser != null) {
			// The registered parser receives the same object, still including "_clazz". Parsers
			// that dispatch on it, like the condition parser, rely on that.
			return parser.FromJSONObject(jsonObject);
		} else {
			return null;
		}
	}

	/**
	 * Both FromJSONArray and FromJSONObject run on the shared static instances. They keep no state
	 * of their own.
	 */
	public static class _$content_objects_roles_EngineEventHandlingParser implements JSONParser<EngineEventHandling> {
		@Override
		public List<EngineEventHandling> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public EngineEventHandling FromJSONObject(JSONObject jsonObject) throws JSONException {
			// "eventHandlers" gives null both when the key is absent and when it is JSON null.
			// getJSONArray would throw on JSON null, hence the isNull check.
			return new EngineEventHandling(
				stringTypeParser.parse("id", jsonObject),
				jsonObject.has("eventHandlers")  && !jsonObject.isNull("eventHandlers") ? content_objects_modelengineeventhandlerParser.FromJSONArray(jsonObject.getJSONArray("eventHandlers")):null

			);
		}
	}

	public static class _$content_objects_model_EngineEventHandlerParser implements JSONParser<EngineEventHandler> {
		@Override
		public List<EngineEventHandler> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public EngineEventHandler FromJSONObject(JSONObject jsonObject) throws JSONException {
			// A JSON null or absent "eventAction" gives a handler with a null action rather than
			// an exception.
			return new EngineEventHandler(
				stringTypeParser.parse("id", jsonObject),
				stringTypeParser.parse("eventName", jsonObject),
				jsonObject.has("eventAction")  && !jsonObject.isNull("eventAction") ? content_objects_modeleventactionParser.FromJSONObject(jsonObject.getJSONObject("eventAction")):null
			);
		}
	}

	public static class _$content_objects_model_EventActionParser implements JSONParser<EventAction> {
		@Override
		public List<EventAction> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public EventAction FromJSONObject(JSONObject jsonObject) throws JSONException {
			// "condition" goes through the dispatching condition parser, so an unknown condition
			// subtype becomes null silently. "actions" is always read as CommandAction objects,
			// whatever their "_clazz".
			return new EventAction(
				stringTypeParser.parse("id", jsonObject),
				jsonObject.has("condition")  && !jsonObject.isNull("condition") ? content_objects_modelconditionParser.FromJSONObject(jsonObject.getJSONObject("condition")):null,
				jsonObject.has("actions")  && !jsonObject.isNull("actions") ? content_objects_modelcommandactionParser.FromJSONArray(jsonObject.getJSONArray("actions")):null
			);
		}
	}

	public static class _$content_objects_model_CommandActionParser implements JSONParser<CommandAction> {
		@Override
		public List<CommandAction> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public CommandAction FromJSONObject(JSONObject jsonObject) throws JSONException {
			// "values" is handed over as the raw JSONObject, not converted, so later changes to
			// that object are visible through the command action.
			return new CommandAction(
					stringTypeParser.parse("id", jsonObject),
					stringTypeParser.parse("alias", jsonObject),
					stringTypeParser.parse("command", jsonObject),
					jsonObject.has("values")  && !jsonObject.isNull("values") ? jsonObject.getJSONObject("values"):null
			);
		}
	}

	public static class _$content_objects_model_AliasedConditionParser implements JSONParser<AliasedCondition> {
		@Override
		public List<AliasedCondition> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public AliasedCondition FromJSONObject(JSONObject jsonObject) throws JSONException {
			// Like CommandAction, "values" stays a raw JSONObject and is null when absent or JSON
			// null.
			return new AliasedCondition(
				stringTypeParser.parse("id", jsonObject),
				stringTypeParser.parse("alias", jsonObject),
				jsonObject.has("values")  && !jsonObject.isNull("values") ? jsonObject.getJSONObject("values"):null
			);
		}
	}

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
	 * This parser only dispatches to concrete subtypes by "_clazz". It cannot build a plain
	 * Condition. An object whose "_clazz" is "content_objects.model.Condition" itself therefore
	 * yields null, even though that name is registered.
	 */
	public static class _$content_objects_model_ConditionParser implements JSONParser<Condition> {
		@Override
		public List<Condition> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public Condition FromJSONObject(JSONObject jsonObject) throws JSONException {
			// A condition without "_clazz" throws JSONException here rather than returning null.
			String clazz = jsonObject.getString("_clazz");
			// Adding a new condition type needs a case here as well as an entry in parserMap.
			// Otherwise nested conditions of that type are dropped as null.
			switch (clazz){
				case "content_objects.model.TrueCondition":
					return content_objects_modeltrueconditionParser.FromJSONObject(jsonObject);

				case "content_objects.model.AliasedCondition":
					return content_objects_modelaliasedconditionParser.FromJSONObject(jsonObject);
			}
			// Returning null for an unknown subtype means parseList leaves it out of condition
			// lists. EventAction then gets a null condition instead of an error.
			return null;
		}
	}

	public static class _$content_objects_roles_ContentObjectConfigParser implements JSONParser<ContentObjectConfig> {
		@Override
		public List<ContentObjectConfig> FromJSONArray(JSONArray list) throws JSONException {
			return parseList(list, this);
		}

		@Override
		public ContentObjectConfig FromJSONObject(JSONObject jsonObject) throws JSONException {
			// "config" is stored as the raw JSONObject, without any schema check at parse time.
			return new ContentObjectConfig(
					stringTypeParser.parse("id", jsonObject),
					jsonObject.has("config")  && !jsonObject.isNull("config") ? jsonObject.getJSONObject("config"):null
			);
		}
	}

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
}
