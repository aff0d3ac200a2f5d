package nl.solleria.jimbo.objects;

import java.util.List;
import java.util.Map;
import nl.solleria.jimbo.objects.content_objects_model.Audio;
import nl.solleria.jimbo.objects.content_objects_model.BaseAuthor;
import nl.solleria.jimbo.objects.content_objects_model.BaseFileAsset;
import nl.solleria.jimbo.objects.content_objects_model.CompoundContentObject;
import nl.solleria.jimbo.objects.content_objects_model.ContentElement;
import nl.solleria.jimbo.objects.content_objects_model.ContentObject;
import nl.solleria.jimbo.objects.content_objects_model.ContentObjectBase;
import nl.solleria.jimbo.objects.content_objects_model.ContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.ContentRole;
import nl.solleria.jimbo.objects.content_objects_model.Copyrights;
import nl.solleria.jimbo.objects.content_objects_model.FocalPoint;
import nl.solleria.jimbo.objects.content_objects_model.Image;
import nl.solleria.jimbo.objects.content_objects_model.Locatable;
import nl.solleria.jimbo.objects.content_objects_model.MediaSize;
import nl.solleria.jimbo.objects.content_objects_model.Notes;
import nl.solleria.jimbo.objects.content_objects_model.ObjectMeta;
import nl.solleria.jimbo.objects.content_objects_model.OrganisationLink;
import nl.solleria.jimbo.objects.content_objects_model.Rendition;
import nl.solleria.jimbo.objects.content_objects_model.Source;
import nl.solleria.jimbo.objects.content_objects_model.Video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    /**
     * One shared instance per type. The parser classes shown keep no fields, so a single instance
     * serves every call.
     */
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
    private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();

    /**
     * The nested parsers read these static fields when a parse runs, not when they are built.
     * Because of that, the order of these declarations does not matter once the class has been
     * initialised.
     */
    private static _$content_objects_model_BaseAuthorParser content_objects_modelbaseauthorParser = new _$content_objects_model_BaseAuthorParser();
    private static _$content_objects_model_MediaSizeParser content_objects_modelmediasizeParser = new _$content_objects_model_MediaSizeParser();
    private static _$content_objects_model_FocalPointParser content_objects_modelfocalpointParser = new _$content_objects_model_FocalPointParser();
    private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();

    private static _$content_objects_model_ContentRoleParser content_objects_modelcontentroleParser = new _$content_objects_model_ContentRoleParser();
    private static _$content_objects_model_LocatableParser content_objects_modellocatableParser = new _$content_objects_model_LocatableParser();
    private static _$content_objects_model_ContentElementParser content_objects_modelcontentelementParser = new _$content_objects_model_ContentElementParser();
    private static _$content_objects_model_ObjectMetaParser content_objects_modelobjectmetaParser = new _$content_objects_model_ObjectMetaParser();
    private static _$content_objects_model_SourceParser content_objects_modelsourceParser = new _$content_objects_model_SourceParser();
    private static _$content_objects_model_OrganisationLinkParser content_objects_modelorganisationlinkParser = new _$content_objects_model_OrganisationLinkParser();
    private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
    private static _$content_objects_model_NotesParser content_objects_modelnotesParser = new _$content_objects_model_NotesParser();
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
     * Implemented once per model type. Dispatchers return a base type chosen by "_clazz", and
     * concrete parsers build one object from its fields. Both kinds throw JSONException when a
     * value has the wrong JSON kind.
     */
    public interface JSONParser<T> {
        List<T> FromJSONArray(JSONArray jsonArray) throws JSONException;
        T FromJSONObject(JSONObject jsonObject) throws JSONException;
    }

    /**
     * This is a dispatcher only. It builds nothing itself and hands the whole JSON object,
     * "_clazz" included, to the concrete parser.
     */
    public static class _$content_objects_model_ContentObjectBaseParser implements JSONParser<ContentObjectBase> {

        public List<ContentObjectBase> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public ContentObjectBase FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The concrete subclass is named in "_clazz"; unknown names yield null.
            String clazz = jsonObject.getString("_clazz");
            // A missing "_clazz" key makes getString throw JSONException, so only a name that is
            // present but matches no case reaches the null return below.
            switch (clazz) {
                case "content_objects.model.CompoundContentObject":
                    return content_objects_modelcompoundcontentobjectParser.FromJSONObject(jsonObject);
            }
            return null;
        }
    }

    /**
     * Reads the seventeen fields shared with the file asset parsers, then children, which is its
     * only field of its own.
     */
    public static class _$content_objects_model_CompoundContentObjectParser implements JSONParser<CompoundContentObject> {

        public List<CompoundContentObject> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public CompoundContentObject FromJSONObject(JSONObject jsonObject) throws JSONException {
            // Scalar fields go through the type parsers, while nested objects, lists and maps
            // below are guarded by the has and isNull checks.
            String id = stringTypeParser.parse("id", jsonObject);
            // The has and isNull checks make an absent key and an explicit JSON null both give
            // null. Without the isNull check, getJSONObject would throw on a JSON null. A value of
            // the wrong kind, such as a string, still throws JSONException.
            Copyrights copyrights = jsonObject.has("copyrights") && !jsonObject.isNull("copyrights") ? content_objects_modelcopyrightsParser.FromJSONObject(jsonObject.getJSONObject("copyrights")) : null;
            String name = stringTypeParser.parse("name", jsonObject);
            String description = stringTypeParser.parse("description", jsonObject);
            // renditions must be a JSON array. A single object here makes getJSONArray throw
            // JSONException.
            List<Rendition> renditions = jsonObject.has("renditions") && !jsonObject.isNull("renditions") ? content_objects_modelrenditionParser.FromJSONArray(jsonObject.getJSONArray("renditions")) : null;
            ObjectMeta meta = jsonObject.has("meta") && !jsonObject.isNull("meta") ? content_objects_modelobjectmetaParser.FromJSONObject(jsonObject.getJSONObject("meta")) : null;
            Source source = jsonObject.has("source") && !jsonObject.isNull("source") ? content_objects_modelsourceParser.FromJSONObject(jsonObject.getJSONObject("source")) : null;
            OrganisationLink ownerLink = jsonObject.has("ownerLink") && !jsonObject.isNull("ownerLink") ? content_objects_modelorganisationlinkParser.FromJSONObject(jsonObject.getJSONObject("ownerLink")) : null;
            String locale = stringTypeParser.parse("locale", jsonObject);
            Locatable location = jsonObject.has("location") && !jsonObject.isNull("location") ? content_objects_modellocatableParser.FromJSONObject(jsonObject.getJSONObject("location")) : null;
            List<ContentRole> contentRoles = jsonObject.has("contentRoles") && !jsonObject.isNull("contentRoles") ? content_objects_modelcontentroleParser.FromJSONArray(jsonObject.getJSONArray("contentRoles")) : null;
            List<String> tags = stringTypeParser.parseList("tags", jsonObject);
            Boolean isLocalisationBase = booleanTypeParser.parse("isLocalisationBase", jsonObject);
            // translatedVariants must be a JSON object, not an array, or getJSONObject throws
            // JSONException.
            Map<String, ContentObjectLink> translatedVariants = jsonObject.has("translatedVariants") && !jsonObject.isNull("translatedVariants") ? parseMap(jsonObject.getJSONObject("translatedVariants"), content_objects_modelcontentobjectlinkParser) : null;
            List<BaseAuthor> authors = jsonObject.has("authors") && !jsonObject.isNull("authors") ? content_objects_modelbaseauthorParser.FromJSONArray(jsonObject.getJSONArray("authors")) : null;
            Notes notes = jsonObject.has("notes") && !jsonObject.isNull("notes") ? content_objects_modelnotesParser.FromJSONObject(jsonObject.getJSONObject("notes")) : null;
            Boolean isInLibrary = booleanTypeParser.parse("isInLibrary", jsonObject);
            // children must be a JSON array. Each element is handed to the ContentElement parser.
            List<ContentElement> children = jsonObject.has("children") && !jsonObject.isNull("children") ? content_objects_modelcontentelementParser.FromJSONArray(jsonObject.getJSONArray("children")) : null;
            // Arguments are positional, and several neighbours share a type. For example, name,
            // description and locale are all String, and the two flags are both Boolean. A swap
            // still compiles but fills the wrong fields, so keep this order in step with the
            // constructor.
            CompoundContentObject compoundcontentobject = new CompoundContentObject(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,children);
            return compoundcontentobject;
        }
    }

    /**
     * Reads the seventeen common fields, then url, fileId, metaData, mimeType and duration.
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
            // metaData must be a JSON object, and its values go through the string parser to give
            // a String-to-String map.
            Map<String, String> metaData = jsonObject.has("metaData") && !jsonObject.isNull("metaData") ? parsePrimitiveTypesMap(jsonObject.getJSONObject("metaData"), stringTypeParser) : null;
            String mimeType = stringTypeParser.parse("mimeType", jsonObject);
            // Audio carries duration but no size, while Video reads both size and duration.
            Double duration = doubleTypeParser.parse("duration", jsonObject);
            // Arguments are positional, and url, fileId and mimeType are all String, so a
            // misplaced one compiles but fills the wrong field.
            Audio audio = new Audio(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,duration);
            return audio;
        }
    }

    /**
     * Reads the seventeen common fields, then the file fields plus size and duration.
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
            MediaSize size = jsonObject.has("size") && !jsonObject.isNull("size") ? content_objects_modelmediasizeParser.FromJSONObject(jsonObject.getJSONObject("size")) : null;
            Double duration = doubleTypeParser.parse("duration", jsonObject);
            // Arguments are positional, and size comes before duration here to match the
            // constructor.
            Video video = new Video(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,size,duration);
            return video;
        }
    }

    /**
     * Reads the seventeen common fields, then the file fields plus size and focalPoint.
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
            // Image reads size and focalPoint but no duration.
            FocalPoint focalPoint = jsonObject.has("focalPoint") && !jsonObject.isNull("focalPoint") ? content_objects_modelfocalpointParser.FromJSONObject(jsonObject.getJSONObject("focalPoint")) : null;
            // Arguments are positional, and focalPoint is last here. Image takes no duration.
            Image image = new Image(id,copyrights,name,description,renditions,meta,source,ownerLink,locale,location,contentRoles,tags,isLocalisationBase,translatedVariants,authors,notes,isInLibrary,url,fileId,metaData,mimeType,size,focalPoint);
            return image;
        }
    }

    /**
     * Dispatches to the three file asset kinds. The same JSON object is passed on, so the concrete
     * parser reads its fields from the top level, next to "_clazz".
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
     * Top-level dispatcher over every content object name. Image, Video, Audio and
     * CompoundContentObject go straight to their concrete parsers rather than through an
     * intermediate dispatcher.
     */
    public static class _$content_objects_model_ContentObjectParser implements JSONParser<ContentObject> {

        public List<ContentObject> FromJSONArray(JSONArray jsonArray) throws JSONException {
            return parseList(jsonArray, this);
        }

        public ContentObject FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The concrete subclass is named in "_clazz"; unknown names yield null.
            String clazz = jsonObject.getString("_clazz");
            // Names must match exactly, case included, in the full "content_objects.model." form.
            // A bare "Image" or another package prefix falls through to null.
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

}
