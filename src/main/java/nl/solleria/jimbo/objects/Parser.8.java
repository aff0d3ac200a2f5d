package nl.solleria.jimbo.objects;
import java.util.List;
import nl.solleria.jimbo.objects.content_objects_model.BaseContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.ContentBase;
import nl.solleria.jimbo.objects.content_objects_model.ContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.ContentRepresentation;
import nl.solleria.jimbo.objects.content_objects_model.FileAssetElement;
import nl.solleria.jimbo.objects.content_objects_model.Heading1;
import nl.solleria.jimbo.objects.content_objects_model.Heading2;
import nl.solleria.jimbo.objects.content_objects_model.HtmlContentElement;
import nl.solleria.jimbo.objects.content_objects_model.ImageElement;
import nl.solleria.jimbo.objects.content_objects_model.MultipleChoiceAnswer;
import nl.solleria.jimbo.objects.content_objects_model.MultipleChoiceQuestion;
import nl.solleria.jimbo.objects.content_objects_model.Notes;
import nl.solleria.jimbo.objects.content_objects_model.ObjectMeta;
import nl.solleria.jimbo.objects.content_objects_model.OrganisationLink;
import nl.solleria.jimbo.objects.content_objects_model.Paragraph;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.Source;
import nl.solleria.jimbo.objects.content_objects_model.VideoElement;
import nl.solleria.jimbo.objects.kiini_core_model.ObjectLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds model objects from org.json values, with one nested parser per model type. Each parser
 * reads fields by key and hands them to the model's constructor in positional order.
 */
public class Parser {
	/**
	 * Field readers shared by every nested parser, so no parser holds its own instances.
	 */
	private static DateTimeTypeParser dateTimeTypeParser = new DateTimeTypeParser();
	private static StringTypeParser stringTypeParser = new StringTypeParser();
	private static IntTypeParser intTypeParser = new IntTypeParser();
	private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();

	/**
	 * One instance per referenced model parser, created once when Parser is initialized. Nested
	 * parsers reach each other only through these fields, so a parser that another one delegates
	 * to needs an entry here.
	 */
	private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
	private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
	private static _$content_objects_model_ContentRoleParser content_objects_modelcontentroleParser = new _$content_objects_model_ContentRoleParser();
	private static _$content_objects_model_LocatableParser content_objects_modellocatableParser = new _$content_objects_model_LocatableParser();
	private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
	private static _$content_objects_model_ObjectMetaParser content_objects_modelobjectmetaParser = new _$content_objects_model_ObjectMetaParser();
	private static _$content_objects_model_SourceParser content_objects_modelsourceParser = new _$content_objects_model_SourceParser();
	private static _$content_objects_model_OrganisationLinkParser content_objects_modelorganisationlinkParser = new _$content_objects_model_OrganisationLinkParser();
	private static _$content_objects_model_ContentRepresentationParser content_objects_modelcontentrepresentationParser = new _$content_objects_model_ContentRepresentationParser();
	private static _$content_objects_model_RepresentedContentObjectLinkParser content_objects_modelrepresentedcontentobjectlinkParser = new _$content_objects_model_RepresentedContentObjectLinkParser();
	private static _$content_objects_model_MultipleChoiceAnswerParser content_objects_modelmultiplechoiceanswerParser = new _$content_objects_model_MultipleChoiceAnswerParser();
	private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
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

	/**
	 * Contract for every model parser: FromJSONObject reads one object and FromJSONArray reads an
	 * array of them. Both can throw JSONException from the org.json getters, for example on a
	 * missing required key or a value of the wrong JSON type.
	 */
	public interface JSONParser<T> {
		public T FromJSONObject(JSONObject value) throws JSONException;

		public List<T> FromJSONArray(JSONArray arrayValue) throws JSONException;
	}

	public static class _$content_objects_model_HtmlContentElementParser implements JSONParser<HtmlContentElement> {

		@Override
		public HtmlContentElement FromJSONObject(JSONObject value) throws JSONException {
			// Optional nested objects: an absent key or an explicit JSON null both give null. A
			// present value that is not a JSON object still makes getJSONObject throw.
			HtmlContentElement result = new HtmlContentElement(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("value", value));
			return result;
		}

		@Override
		public List<HtmlContentElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_ParagraphParser implements JSONParser<Paragraph> {

		@Override
		public Paragraph FromJSONObject(JSONObject value) throws JSONException {
			Paragraph result = new Paragraph(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("value", value));
			return result;
		}

		@Override
		public List<Paragraph> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_Heading2Parser implements JSONParser<Heading2> {

		@Override
		public Heading2 FromJSONObject(JSONObject value) throws JSONException {
			Heading2 result = new Heading2(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("value", value));
			return result;
		}

		@Override
		public List<Heading2> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_Heading1Parser implements JSONParser<Heading1> {

		@Override
		public Heading1 FromJSONObject(JSONObject value) throws JSONException {
			Heading1 result = new Heading1(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("value", value));
			return result;
		}

		@Override
		public List<Heading1> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_FileAssetElementParser implements JSONParser<FileAssetElement> {

		@Override
		public FileAssetElement FromJSONObject(JSONObject value) throws JSONException {
			FileAssetElement result = new FileAssetElement(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("contentObjectId", value),
					value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
			return result;
		}

		@Override
		public List<FileAssetElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_VideoElementParser implements JSONParser<VideoElement> {

		@Override
		public VideoElement FromJSONObject(JSONObject value) throws JSONException {
			VideoElement result = new VideoElement(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("contentObjectId", value),
					value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
			return result;
		}

		@Override
		public List<VideoElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_ImageElementParser implements JSONParser<ImageElement> {

		@Override
		public ImageElement FromJSONObject(JSONObject value) throws JSONException {
			ImageElement result = new ImageElement(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("contentObjectId", value),
					value.has("rendition") && !value.isNull("rendition") ? content_objects_modelrenditionParser.FromJSONObject(value.getJSONObject("rendition")) : null); 
			return result;
		}

		@Override
		public List<ImageElement> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_BaseContentObjectLinkParser implements JSONParser<BaseContentObjectLink> {

		@Override
		public BaseContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
			// Picks the concrete link parser by the "_clazz" discriminator; unknown types give null
			BaseContentObjectLink result = null;
			// getString throws JSONException when "_clazz" is absent, so a missing discriminator
			// fails here instead of yielding null. Matching is exact and case-sensitive on the
			// full dotted name.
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
	 * ObjectLink and OrganisationLink read the same keys, "id", "rel" and "href", but build
	 * different types.
	 */
	public static class _$kiini_core_persistent_ObjectLinkParser implements JSONParser<ObjectLink> {

		@Override
		public ObjectLink FromJSONObject(JSONObject value) throws JSONException {
			ObjectLink result = new ObjectLink(
					stringTypeParser.parse("id", value),
					stringTypeParser.parse("rel", value),
					stringTypeParser.parse("href", value));
			return result;
		}

		@Override
		public List<ObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_NotesParser implements JSONParser<Notes> {

		@Override
		public List<Notes> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}

		@Override
		public Notes FromJSONObject(JSONObject value) throws JSONException {
			Notes result = new Notes(
					stringTypeParser.parse("text", value));
			return result;
		}
	}

	public static class _$content_objects_model_ContentBaseParser implements JSONParser<ContentBase> {

		@Override
		public ContentBase FromJSONObject(JSONObject value) throws JSONException {
			// Picks the concrete content parser by the "_clazz" discriminator; unknown types give null
			ContentBase result = null;
			// Every subtype must be listed under its own name. An unlisted subtype string falls
			// through to null rather than being handled by a base type's parser. The order of the
			// cases has no effect.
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

	public static class _$content_objects_model_OrganisationLinkParser implements JSONParser<OrganisationLink> {

		@Override
		public OrganisationLink FromJSONObject(JSONObject value) throws JSONException {
			OrganisationLink result = new OrganisationLink(
					stringTypeParser.parse("id", value),
					stringTypeParser.parse("rel", value),
					stringTypeParser.parse("href", value));
			return result;
		}

		@Override
		public List<OrganisationLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_SourceParser implements JSONParser<Source> {

		@Override
		public Source FromJSONObject(JSONObject value) throws JSONException {
			// Unlike most parsers here, "name" comes before "id", matching the Source
			// constructor's parameter order. Both are strings, so swapping them would still
			// compile and would silently mix up the two values.
			Source result = new Source(
					stringTypeParser.parse("name", value),
					stringTypeParser.parse("id", value));
			return result;
		}

		@Override
		public List<Source> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_ObjectMetaParser implements JSONParser<ObjectMeta> {

		@Override
		public ObjectMeta FromJSONObject(JSONObject value) throws JSONException {
			// Both timestamps go through the date-time reader and "version" through the int
			// reader. Java evaluates the arguments left to right, so the first bad field is the
			// one whose exception surfaces and no ObjectMeta is built.
			ObjectMeta result = new ObjectMeta(
					stringTypeParser.parse("owner", value),
					stringTypeParser.parse("creator", value),
					dateTimeTypeParser.parse("creationTime", value),
					stringTypeParser.parse("modifier", value),
					dateTimeTypeParser.parse("modificationTime", value),
					intTypeParser.parse("version", value));
			return result;
		}

		@Override
		public List<ObjectMeta> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	/**
	 * Here "location" is read with the Locatable parser, whereas the link parsers read their
	 * location keys with the Location parser. "contentAttributes" is passed on as the raw
	 * JSONObject and is not mapped to a model type.
	 */
	public static class _$content_objects_model_ContentRepresentationParser implements JSONParser<ContentRepresentation> {

		@Override
		public ContentRepresentation FromJSONObject(JSONObject value) throws JSONException {
			// The arguments must match the ContentRepresentation constructor position by position.
			// Several neighbours are plain strings, so a reordering compiles without complaint.
			// "renditions" is an array here, unlike the single "rendition" of the file asset
			// elements.
			ContentRepresentation result = new ContentRepresentation(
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
			return result;
		}

		@Override
		public List<ContentRepresentation> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_RepresentedContentObjectLinkParser implements JSONParser<RepresentedContentObjectLink> {

		@Override
		public RepresentedContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
			// Embeds a full ContentRepresentation under "representation", so parsing this link
			// also parses that representation's renditions, meta, source and owner link. A failure
			// anywhere inside aborts the whole link.
			RepresentedContentObjectLink result = new RepresentedContentObjectLink(
					stringTypeParser.parse("id", value),
	                stringTypeParser.parse("contentObjectId", value),
					value.has("contentRoles") && !value.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(value.getJSONArray("contentRoles")) : null,
                    stringTypeParser.parse("name", value),
	                stringTypeParser.parse("state", value),
	                value.has("representation") && !value.isNull("representation") ? content_objects_modelcontentrepresentationParser.FromJSONObject(value.getJSONObject("representation")) : null, 
	                value.has("location") && !value.isNull("location") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("location")) : null);
			return result;
		}

		@Override
		public List<RepresentedContentObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	/**
	 * "isCorrect" goes through the boolean reader, while the other two fields are strings.
	 */
	public static class _$content_objects_model_MultipleChoiceAnswerParser implements JSONParser<MultipleChoiceAnswer> {

		@Override
		public MultipleChoiceAnswer FromJSONObject(JSONObject value) throws JSONException {
			MultipleChoiceAnswer result = new MultipleChoiceAnswer(
					stringTypeParser.parse("id", value),
					stringTypeParser.parse("answer", value),
					booleanTypeParser.parse("isCorrect", value));
			return result;
		}

		@Override
		public List<MultipleChoiceAnswer> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_MultipleChoiceQuestionParser implements JSONParser<MultipleChoiceQuestion> {

		@Override
		public MultipleChoiceQuestion FromJSONObject(JSONObject value) throws JSONException {
			// Answers are optional. An absent or null "answers" gives a null list, not an empty
			// one, so callers of the question must handle null.
			MultipleChoiceQuestion result = new MultipleChoiceQuestion(
					stringTypeParser.parse("id", value),
					value.has("copyrights") && !value.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(value.getJSONObject("copyrights")) : null, 
					stringTypeParser.parse("question", value),
					value.has("answers") && !value.isNull("answers") ? content_objects_modelmultiplechoiceanswerParser.FromJSONArray(value.getJSONArray("answers")) : null);
			return result;
		}

		@Override
		public List<MultipleChoiceQuestion> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}

	public static class _$content_objects_model_ContentObjectLinkParser implements JSONParser<ContentObjectLink> {

		@Override
		public ContentObjectLink FromJSONObject(JSONObject value) throws JSONException {
			// Two separate Location values, "overriddenLocation" and "contentObjectLocation", are
			// each optional on their own. Both use the same Location parser, so only their
			// position in the constructor tells them apart.
			ContentObjectLink result = new ContentObjectLink(
					stringTypeParser.parse("id", value),
					stringTypeParser.parse("contentObjectId", value),
					value.has("contentRoles") && !value.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(value.getJSONArray("contentRoles")) : null,
	                stringTypeParser.parse("name", value),
	                stringTypeParser.parse("state", value),
	                value.has("overriddenLocation") && !value.isNull("overriddenLocation") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("overriddenLocation")) : null, 
	                value.has("contentObjectLocation") && !value.isNull("contentObjectLocation") ? content_objects_modellocationParser.FromJSONObject(value.getJSONObject("contentObjectLocation")) : null);
			return result;
		}

		@Override
		public List<ContentObjectLink> FromJSONArray(JSONArray arrayValue) throws JSONException {
			return parseList(arrayValue, this);
		}
	}
}
