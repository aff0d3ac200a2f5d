package nl.solleria.jimbo.objects;
import java.util.List;
import nl.solleria.jimbo.objects.content_objects_model.AreaMap;
import nl.solleria.jimbo.objects.content_objects_model.ClientAreaMaps;
import nl.solleria.jimbo.objects.content_objects_model.DatePeriod;
import nl.solleria.jimbo.objects.content_objects_model.GeoFence;
import nl.solleria.jimbo.objects.content_objects_model.GeoFenceCircle;
import nl.solleria.jimbo.objects.content_objects_model.GeoTrigger;
import nl.solleria.jimbo.objects.content_objects_model.Instruction;
import nl.solleria.jimbo.objects.content_objects_model.InstructionBase;
import nl.solleria.jimbo.objects.content_objects_model.LineStyle;
import nl.solleria.jimbo.objects.content_objects_model.MapBounds;
import nl.solleria.jimbo.objects.content_objects_model.MapLayer;
import nl.solleria.jimbo.objects.content_objects_model.PathInstruction;
import nl.solleria.jimbo.objects.content_objects_model.RasterMap;
import nl.solleria.jimbo.objects.content_objects_model.Route;
import nl.solleria.jimbo.objects.content_objects_model.RouteNodeInstruction;
import nl.solleria.jimbo.objects.content_objects_model.RoutePart;
import nl.solleria.jimbo.objects.content_objects_model.StoryLine;
import nl.solleria.jimbo.objects.content_objects_model.VectorMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps JSON trees onto the content model types. Each model type has a nested parser, and the
 * shared instances live in the static fields below so that parsers of nested objects can call one
 * another.
 */
public class Parser {
    /**
     * Contract for every model parser: FromJSONObject builds one instance from one JSON object,
     * and FromJSONArray builds a list from an array by handing each element to parseList with this
     * parser. The parsers in this file let any JSONException propagate.
     */
    public static interface JSONParser<T>
    {
        List<T> FromJSONArray(JSONArray jsonArray) throws JSONException;
        T FromJSONObject(JSONObject jsonObject) throws JSONException;
    }

    /**
     * Shared parser instances. The parsers defined in this file keep no fields, so one instance
     * per type serves every caller. The fields are only read inside FromJSONObject calls, after
     * Parser has been initialised, so their declaration order does not matter to those calls.
     */
    private static DateTimeTypeParser dateTimeTypeParser = new DateTimeTypeParser();
    private static StringTypeParser stringTypeParser = new StringTypeParser();
    private static IntTypeParser intTypeParser = new IntTypeParser();
    private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
    private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();
    private static _$content_objects_model_BaseAuthorParser content_objects_modelbaseauthorParser = new _$content_objects_model_BaseAuthorParser();
    private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
    private static _$content_objects_model_RenditionParser content_objects_modelrenditionParser = new _$content_objects_model_RenditionParser();
    private static _$content_objects_model_ContentRoleParser content_objects_modelcontentroleParser = new _$content_objects_model_ContentRoleParser();
    private static _$content_objects_model_LocatableParser content_objects_modellocatableParser = new _$content_objects_model_LocatableParser();
    private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
    private static _$content_objects_model_ObjectMetaParser content_objects_modelobjectmetaParser = new _$content_objects_model_ObjectMetaParser();
    private static _$content_objects_model_SourceParser content_objects_modelsourceParser = new _$content_objects_model_SourceParser();
    private static _$content_objects_model_OrganisationLinkParser content_objects_modelorganisationlinkParser = new _$content_objects_model_OrganisationLinkParser();
    private static _$content_objects_model_ContentObjectLinkParser content_objects_modelcontentobjectlinkParser = new _$content_objects_model_ContentObjectLinkParser();
    private static _$content_objects_model_NotesParser content_objects_modelnotesParser = new _$content_objects_model_NotesParser();
    private static _$content_objects_model_ContentObjectParser content_objects_modelcontentobjectParser = new _$content_objects_model_ContentObjectParser();
    private static _$content_objects_model_GeoFenceParser content_objects_modelgeofenceParser = new _$content_objects_model_GeoFenceParser();
    private static _$content_objects_model_GeoFenceCircleParser content_objects_modelgeofencecircleParser = new _$content_objects_model_GeoFenceCircleParser();
    private static _$content_objects_model_LineStyleParser content_objects_modellinestyleParser = new _$content_objects_model_LineStyleParser();
    private static _$content_objects_model_RoutePartParser content_objects_modelroutepartParser = new _$content_objects_model_RoutePartParser();
    private static _$content_objects_model_DatePeriodParser content_objects_modeldateperiodParser = new _$content_objects_model_DatePeriodParser();
    private static _$content_objects_model_InstructionParser content_objects_modelinstructionParser = new _$content_objects_model_InstructionParser();
    private static _$content_objects_model_PathInstructionParser content_objects_modelpathinstructionParser = new _$content_objects_model_PathInstructionParser();
    private static _$content_objects_model_RouteNodeInstructionParser content_objects_modelroutenodeinstructionParser = new _$content_objects_model_RouteNodeInstructionParser();
    private static _$content_objects_model_AreaMapParser content_objects_modelareamapParser = new _$content_objects_model_AreaMapParser();
    private static _$content_objects_model_ClientAreaMapsParser content_objects_modelclientareamapsParser = new _$content_objects_model_ClientAreaMapsParser();
    private static _$content_objects_model_RasterMapParser content_objects_modelrastermapParser = new _$content_objects_model_RasterMapParser();
    private static _$content_objects_model_VectorMapParser content_objects_modelvectormapParser = new _$content_objects_model_VectorMapParser();

    /**
     * Builds MapBounds from its "ne" and "sw" corners, each parsed as a Location.
     */
    public static class _$content_objects_model_MapBoundsParser implements JSONParser<MapBounds>
    {
        public List<MapBounds> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public MapBounds FromJSONObject(JSONObject jsonObject) throws JSONException {
            // Each corner is optional. A missing key and an explicit JSON null both give null. The
            // isNull check is needed because getJSONObject throws on JSON null instead of
            // returning null.
            return new MapBounds(jsonObject.has("ne") && !jsonObject.isNull("ne") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("ne")) : null,
            jsonObject.has("sw") && !jsonObject.isNull("sw") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("sw")) : null);
        }
    }

    /**
     * MapLayer is polymorphic, and the concrete subtype is chosen by the "_clazz" discriminator.
     */
    public static class _$content_objects_model_MapLayerParser implements JSONParser<MapLayer>
    {
        public List<MapLayer> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public MapLayer FromJSONObject(JSONObject jsonObject) throws JSONException {
            // getString throws JSONException when "_clazz" is absent, so every layer object must
            // carry it. Values must match exactly, including the "content_objects.model." prefix.
            switch (jsonObject.getString("_clazz")){
                case "content_objects.model.ClientAreaMaps": return Parser.content_objects_modelclientareamapsParser.FromJSONObject(jsonObject);
                case "content_objects.model.AreaMap": return Parser.content_objects_modelareamapParser.FromJSONObject(jsonObject);
                case "content_objects.model.RasterMap": return Parser.content_objects_modelrastermapParser.FromJSONObject(jsonObject);
                case "content_objects.model.VectorMap": return Parser.content_objects_modelvectormapParser.FromJSONObject(jsonObject);
            }
            // An unrecognised "_clazz" gives null rather than an error, so callers must allow for
            // a null layer.
            return null;
        }
    }

    /**
     * RasterMap and VectorMap read the same four keys. The arguments are positional, so their
     * order must follow the constructor.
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
     * ClientAreaMaps reads id, name and platforms but no "url". AreaMap below reads "url" but no
     * "platforms".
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
     * Dispatches on "_clazz" in the same way as MapLayerParser.
     * "content_objects.model.Instruction" is itself a concrete case, and the order of the cases
     * has no effect in a switch.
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
            // An unknown or differently spelled discriminator gives null. A missing one throws
            // from getString.
            return null;
        }
    }

    public static class _$content_objects_model_RouteNodeInstructionParser implements JSONParser<RouteNodeInstruction>
    {
        public List<RouteNodeInstruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public RouteNodeInstruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "nodeText" is a JSON object turned into a map through parsePrimitiveTypesMap with
            // the string parser. When the key is missing or null the map is null, not empty.
            return new RouteNodeInstruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("nodeId", jsonObject),
            jsonObject.has("nodeText") && !jsonObject.isNull("nodeText") ? Parser.parsePrimitiveTypesMap(jsonObject.getJSONObject("nodeText"),Parser.stringTypeParser) : null );
        }
    }

    public static class _$content_objects_model_PathInstructionParser implements JSONParser<PathInstruction>
    {
        public List<PathInstruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public PathInstruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "pathInterval" is read as an int list and "text" as a string map. In Instruction, by
            // contrast, "text" is a plain string.
            return new PathInstruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("pathId", jsonObject),
            Parser.intTypeParser.parseList("pathInterval", jsonObject),
            jsonObject.has("text") && !jsonObject.isNull("text") ? Parser.parsePrimitiveTypesMap(jsonObject.getJSONObject("text"),Parser.stringTypeParser) : null );
        }
    }

    public static class _$content_objects_model_InstructionParser implements JSONParser<Instruction>
    {
        public List<Instruction> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public Instruction FromJSONObject(JSONObject jsonObject) throws JSONException {
            // The three nested objects are optional. Each is null when its key is missing or JSON
            // null. "geoFence" goes through the polymorphic GeoFence parser.
            return new Instruction(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("title", jsonObject),
            Parser.stringTypeParser.parse("text", jsonObject),
            jsonObject.has("applicablePeriod") && !jsonObject.isNull("applicablePeriod") ? Parser.content_objects_modeldateperiodParser.FromJSONObject(jsonObject.getJSONObject("applicablePeriod")) : null,
            jsonObject.has("location") && !jsonObject.isNull("location") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("location")) : null,
            jsonObject.has("geoFence") && !jsonObject.isNull("geoFence") ? Parser.content_objects_modelgeofenceParser.FromJSONObject(jsonObject.getJSONObject("geoFence")) : null );
        }
    }

    public static class _$content_objects_model_DatePeriodParser implements JSONParser<DatePeriod>
    {
        public List<DatePeriod> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public DatePeriod FromJSONObject(JSONObject jsonObject) throws JSONException {
            // Both bounds go through the date-time parser. Nothing here relates start to end.
            return new DatePeriod(Parser.dateTimeTypeParser.parse("start", jsonObject),
            Parser.dateTimeTypeParser.parse("end", jsonObject) );
        }
    }

    public static class _$content_objects_model_RouteParser implements JSONParser<Route>
    {
        public List<Route> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public Route FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "routeParts" is optional as a whole. When present, each array element is parsed as a
            // RoutePart.
            return new Route(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("routeParts") && !jsonObject.isNull("routeParts") ? Parser.content_objects_modelroutepartParser.FromJSONArray(jsonObject.getJSONArray("routeParts")) : null );
        }
    }

    public static class _$content_objects_model_RoutePartParser implements JSONParser<RoutePart>
    {
        public List<RoutePart> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public RoutePart FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "points" and "directionPoints" are read as double lists and "length" as an int. The
            // seven positional arguments must follow the RoutePart constructor order.
            return new RoutePart(Parser.stringTypeParser.parse("id", jsonObject),
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.doubleTypeParser.parseList("points", jsonObject),
            Parser.doubleTypeParser.parseList("directionPoints", jsonObject),
            Parser.intTypeParser.parse("length", jsonObject),
            Parser.stringTypeParser.parse("usage", jsonObject),
            jsonObject.has("lineStyle") && !jsonObject.isNull("lineStyle") ? Parser.content_objects_modellinestyleParser.FromJSONObject(jsonObject.getJSONObject("lineStyle")) : null );
        }
    }

    public static class _$content_objects_model_LineStyleParser implements JSONParser<LineStyle>
    {
        public List<LineStyle> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public LineStyle FromJSONObject(JSONObject jsonObject) throws JSONException {
            return new LineStyle(Parser.stringTypeParser.parse("color", jsonObject),
            Parser.booleanTypeParser.parse("visible", jsonObject) );
        }
    }

    public static class _$content_objects_model_StoryLineParser implements JSONParser<StoryLine>
    {
        public List<StoryLine> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public StoryLine FromJSONObject(JSONObject jsonObject) throws JSONException {
            // Eighteen positional arguments, in constructor order, so a new field must go in at
            // its matching position. "location" here uses the Locatable parser, not the Location
            // parser used by Instruction and GeoFenceCircle. "translatedVariants" is a JSON object
            // parsed by parseMap, with each value a ContentObjectLink. "storyBlocks" is an array
            // of ContentObjects.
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

    public static class _$content_objects_model_GeoTriggerParser implements JSONParser<GeoTrigger>
    {
        public List<GeoTrigger> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public GeoTrigger FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "geoFence" goes through the polymorphic GeoFence parser. A fence whose "_clazz" is
            // not a circle therefore leaves this argument null even though the key is present.
            return new GeoTrigger(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("geoFence") && !jsonObject.isNull("geoFence") ? Parser.content_objects_modelgeofenceParser.FromJSONObject(jsonObject.getJSONObject("geoFence")) : null,
            Parser.stringTypeParser.parse("contentObjectId", jsonObject),
            Parser.stringTypeParser.parse("contentObjectLinkId", jsonObject),
            jsonObject.has("image") && !jsonObject.isNull("image") ? Parser.content_objects_modelrenditionParser.FromJSONObject(jsonObject.getJSONObject("image")) : null,
            Parser.stringTypeParser.parse("name", jsonObject),
            Parser.booleanTypeParser.parse("enabled", jsonObject) );
        }
    }

    public static class _$content_objects_model_GeoFenceCircleParser implements JSONParser<GeoFenceCircle>
    {
        public List<GeoFenceCircle> FromJSONArray(JSONArray jsonArray) throws JSONException  {return Parser.parseList(jsonArray,this);}
        public GeoFenceCircle FromJSONObject(JSONObject jsonObject) throws JSONException {
            // "location" is optional and "radius" is read as an int.
            return new GeoFenceCircle(Parser.stringTypeParser.parse("id", jsonObject),
            jsonObject.has("location") && !jsonObject.isNull("location") ? Parser.content_objects_modellocationParser.FromJSONObject(jsonObject.getJSONObject("location")) : null,
            Parser.intTypeParser.parse("radius", jsonObject) );
        }
    }

    /**
     * Only GeoFenceCircle is dispatched. Any other "_clazz" returns null, and a missing "_clazz"
     * throws JSONException.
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
}
