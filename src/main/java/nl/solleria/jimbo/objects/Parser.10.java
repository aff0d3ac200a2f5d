package nl.solleria.jimbo.objects;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import nl.solleria.jimbo.objects.content_objects_model.BaseAuthor;
import nl.solleria.jimbo.objects.content_objects_model.Identifiable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns org.json trees into content model objects. Polymorphic values carry their concrete type
 * name in "_clazz", and the dispatching parsers pick the concrete parser from that name.
 */
public class Parser {

	/**
	 * Contract for the object parsers. FromJSONObject builds one instance and FromJSONArray builds
	 * one entry per array element. Both report malformed input through JSONException.
	 */
	public static interface JSONParser<T> {
		List<T> FromJSONArray(JSONArray object) throws JSONException;

		T FromJSONObject(JSONObject object) throws JSONException;
	}

	/**
	 * One shared instance per model type, created when Parser is loaded. The dispatchers reach the
	 * concrete parsers only through these fields.
	 */
	private static _$content_objects_model_BaseAuthorParser content_objects_modelbaseauthorParser = new _$content_objects_model_BaseAuthorParser();
	private static _$content_objects_model_AuthorLinkParser content_objects_modelauthorlinkParser = new _$content_objects_model_AuthorLinkParser();
	private static _$content_objects_model_RenditionVariantParser content_objects_modelrenditionvariantParser = new _$content_objects_model_RenditionVariantParser();
	private static _$content_objects_model_MaterializedAuthorParser content_objects_modelmaterializedauthorParser = new _$content_objects_model_MaterializedAuthorParser();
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
	private static _$content_objects_model_ContentBaseParser content_objects_modelcontentbaseParser = new _$content_objects_model_ContentBaseParser();
	private static _$content_objects_model_ContentRepresentationParser content_objects_modelcontentrepresentationParser = new _$content_objects_model_ContentRepresentationParser();
	private static _$content_objects_model_RepresentedContentObjectLinkParser content_objects_modelrepresentedcontentobjectlinkParser = new _$content_objects_model_RepresentedContentObjectLinkParser();
	private static _$content_objects_model_HtmlContentElementParser content_objects_modelhtmlcontentelementParser = new _$content_objects_model_HtmlContentElementParser();
	private static _$content_objects_model_MultipleChoiceAnswerParser content_objects_modelmultiplechoiceanswerParser = new _$content_objects_model_MultipleChoiceAnswerParser();
	private static _$content_objects_model_MultipleChoiceQuestionParser content_objects_modelmultiplechoicequestionParser = new _$content_objects_model_MultipleChoiceQuestionParser();
	private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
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

	public static class _$content_objects_model_BaseAuthorParser implements JSONParser<BaseAuthor> {
		@Override
		public List<BaseAuthor> FromJSONArray(JSONArray object) throws JSONException {
			// Each element goes back through FromJSONObject, so every element is dispatched on its
			// own "_clazz" and may come out as a different concrete type.
			return parseList(object, this);
		}

		@Override
		public BaseAuthor FromJSONObject(JSONObject object) throws JSONException {
			// getString throws JSONException when "_clazz" is missing, so an untyped object aborts
			// the whole parse instead of yielding null.
			String jsonTypeName = object.getString("_clazz");
			switch (jsonTypeName)
			{
				case "content_objects.model.MaterializedAuthor":
					return content_objects_modelmaterializedauthorParser.FromJSONObject(object);
				case "content_objects.model.AuthorLink":
					return content_objects_modelauthorlinkParser.FromJSONObject(object);
				default:
					// An unrecognised type name yields null rather than an exception. Only the two
					// concrete author types listed above are accepted here, and callers must cope
					// with null results.
					return null;
			}
		}
	}

	public static class _$content_objects_model_IdentifiableParser implements JSONParser<Identifiable> {
		@Override
		public List<Identifiable> FromJSONArray(JSONArray object) throws JSONException {
			return parseList(object, this);
		}

		// Picks the concrete parser by the "_clazz" type name; unknown names give null.
		@Override
		public Identifiable FromJSONObject(JSONObject object) throws JSONException {
			// A missing "_clazz" throws JSONException here as well. Only the name in the switch
			// decides the parser, not the structure of the object.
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
	 * Reads string properties and string arrays by property name.
	 */
	private static class StringTypeParser implements PrimitiveTypeParser<String> {
		@Override
		public String parse(String property, JSONObject object) throws JSONException {
			// Both an absent key and a JSON null yield null. optString turns a non-string value
			// into its text, so a JSON number 42 comes back as "42".
			return (object.has(property) && !object.isNull(property)) ? object.optString(property, null) : null;
		}

		@Override
		public List<String> parseList(String property, JSONObject object) throws JSONException {
			// An absent key gives null, while an empty array gives an empty list, so callers can
			// tell "not sent" from "sent empty". The same rule holds in every parseList below.
			if (!object.has(property)) {
				return null;
			}
			// Unlike parse, an explicit JSON null is not treated as absent. getJSONArray throws
			// JSONException for it, and for any value that is not an array.
			JSONArray jsonObjects = object.getJSONArray(property);
			List<String> result = new ArrayList<String>(jsonObjects.length());
			for (int i = 0; i < jsonObjects.length(); i++) {
				result.add(jsonObjects.getString(i));
			}
			return result;
		}
	}

	private static class IntTypeParser implements PrimitiveTypeParser<Integer> {
		@Override
		public Integer parse(String property, JSONObject object) throws JSONException {
			// The literal null as third operand types this conditional as Integer, so the absent
			// case returns null. If it were an Integer variable holding null, the conditional
			// would be typed int and unbox it, throwing NullPointerException. The has/isNull
			// checks are needed because getInt throws on a JSON null value.
			return (object.has(property) && !object.isNull(property)) ? object.getInt(property) : null;
		}

		@Override
		public List<Integer> parseList(String property, JSONObject object) throws JSONException {
			if (!object.has(property)) {
				return null;
			}
			JSONArray array = object.getJSONArray(property);
			List<Integer> result = new ArrayList<Integer>(array.length());
			for (int i = 0; i < array.length(); i++) {
				// A single null or non-numeric element makes getInt throw, which fails the whole
				// list rather than skipping that entry.
				result.add(array.getInt(i));
			}
			return result;
		}
	}

	private static class BooleanTypeParser implements PrimitiveTypeParser<Boolean> {
		@Override
		public Boolean parse(String property, JSONObject object) throws JSONException {
			// Same rule as the Integer parser: absent or JSON null gives null. The literal null
			// keeps the conditional typed Boolean, so nothing is unboxed.
			return (object.has(property) && !object.isNull(property)) ? object.getBoolean(property) : null;
		}

		@Override
		public List<Boolean> parseList(String property, JSONObject object) throws JSONException {
			if (!object.has(property)) {
				return null;
			}
			JSONArray array = object.getJSONArray(property);
			List<Boolean> result = new ArrayList<Boolean>(array.length());
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getBoolean(i));
			}
			return result;
		}
	}

	private static class DoubleTypeParser implements PrimitiveTypeParser<Double> {
		@Override
		public Double parse(String property, JSONObject object) throws JSONException {
			// Same rule as the Integer parser: absent or JSON null gives null, and the literal
			// null keeps the result typed Double.
			return (object.has(property) && !object.isNull(property)) ? object.getDouble(property) : null;
		}

		@Override
		public List<Double> parseList(String property, JSONObject object) throws JSONException {
			if (!object.has(property)) {
				return null;
			}
			JSONArray array = object.getJSONArray(property);
			List<Double> result = new ArrayList<Double>(array.length());
			for (int i = 0; i < array.length(); i++){
				result.add(array.getDouble(i));
			}
			return result;
		}
	}

	/**
	 * Dates arrive as strings and are converted by parseDateFromString. Absent and JSON null
	 * values give null.
	 */
	private static class DateTimeTypeParser implements PrimitiveTypeParser<Date> {

		@Override
		public Date parse(String property, JSONObject object) throws JSONException {
			// Only has() is checked here. A JSON null still comes out as null, because optString
			// returns the given default for it.
			String dateString = object.has(property) ? object.optString(property, null) : null;
			// Whatever parseDateFromString returns is passed through unchanged, including null.
			// Unlike parseList, nothing is filtered here.
			return dateString != null ? parseDateFromString(dateString) : null;
		}

		@Override
		public List<Date> parseList(String property, JSONObject object) throws JSONException {
			if (!object.has(property)) {
				return null;
			}
			JSONArray array = object.getJSONArray(property);
			List<Date> result = new ArrayList<Date>(array.length());
			for (int i = 0; i < array.length(); i++) {
				// getString throws for a null element, so only entries holding text can reach
				// parseDateFromString.
				Date date = parseDateFromString(array.getString(i));
				// Entries for which parseDateFromString returns null are dropped, so the list can
				// be shorter than the array and positions shift. For example, three strings with
				// the middle one rejected give a list of two, and the third date ends up at index
				// 1.
				if (date != null) {
					result.add(date);
				}
			}
			return result;
		}
	}

	/**
	 * Contract for scalar properties. parse returns null when the property is absent, and
	 * parseList returns null when the key is absent but an empty list for an empty array.
	 */
	interface PrimitiveTypeParser<T> {
		T parse(String property, JSONObject object) throws JSONException;
		List<T> parseList(String property, JSONObject object) throws JSONException;
	}
}
