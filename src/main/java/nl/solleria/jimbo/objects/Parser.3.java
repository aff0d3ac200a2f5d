package nl.solleria.jimbo.objects;

import java.util.List;

import nl.solleria.jimbo.objects.content_objects_model.ClosingsPeriod;
import nl.solleria.jimbo.objects.content_objects_model.CompoundContentElements;
import nl.solleria.jimbo.objects.content_objects_model.DayOfYear;
import nl.solleria.jimbo.objects.content_objects_model.TextProperty;
import nl.solleria.jimbo.objects.content_objects_model.YearPeriod;
import nl.solleria.jimbo.objects.content_objects_roles.AdultAudience;
import nl.solleria.jimbo.objects.content_objects_roles.AudienceRole;
import nl.solleria.jimbo.objects.content_objects_roles.AugmentedRealityImage;
import nl.solleria.jimbo.objects.content_objects_roles.BoatingTrail;
import nl.solleria.jimbo.objects.content_objects_roles.CarTrail;
import nl.solleria.jimbo.objects.content_objects_roles.ChildAudience;
import nl.solleria.jimbo.objects.content_objects_roles.ClosingsPeriods;
import nl.solleria.jimbo.objects.content_objects_roles.CopyRights;
import nl.solleria.jimbo.objects.content_objects_roles.CyclingTrail;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one JSONParser per content-object type. The nested parsers build nested values by calling
 * each other through the shared static instances at the bottom of this class.
 */
public class Parser {
  /**
   * Contract for every nested parser: FromJSONArray turns a JSON array into a list of T, and
   * FromJSONObject builds a single T from one JSON object. Both pass JSONException up rather than
   * catching it.
   */
  public interface JSONParser<T> {
    List<T> FromJSONArray(JSONArray array) throws JSONException;
    T FromJSONObject(JSONObject object) throws JSONException;
  }
  public static class _$content_objects_model_TextPropertyParser implements JSONParser<TextProperty> {
    @Override
    public List<TextProperty> FromJSONArray(JSONArray array) throws JSONException {
      // Hands this parser to the shared parseList as the element parser. Every FromJSONArray in
      // this class follows the same one-line pattern.
      return parseList(array, this);
    }
    @Override
    public TextProperty FromJSONObject(final JSONObject object) throws JSONException {
      // Arguments are passed positionally, so the key order here has to match the TextProperty
      // constructor: "label" first, then "value".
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

  public static class _$content_objects_model_ClosingsPeriodParser implements JSONParser<ClosingsPeriod> {
    @Override
    public List<ClosingsPeriod> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ClosingsPeriod FromJSONObject(final JSONObject object) throws JSONException {
      // A missing or null "period" leaves the period null. "reason" is still read through the
      // string parser either way.
      return new ClosingsPeriod(
        (object.has("period") && !object.isNull("period")) ? content_objects_modelyearperiodParser.FromJSONObject(object.getJSONObject("period")) : null, stringTypeParser.parse("reason", object)
      );
    }
  }

  public static class _$content_objects_model_YearPeriodParser implements JSONParser<YearPeriod> {
    @Override
    public List<YearPeriod> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public YearPeriod FromJSONObject(final JSONObject object) throws JSONException {
      // Each end of the period is optional on its own, so a YearPeriod can be built with only
      // "fromDay", only "toDay", or neither.
      return new YearPeriod(
        (object.has("fromDay") && !object.isNull("fromDay")) ? content_objects_modeldayofyearParser.FromJSONObject(object.getJSONObject("fromDay")) : null, (object.has("toDay") && !object.isNull("toDay")) ? content_objects_modeldayofyearParser.FromJSONObject(object.getJSONObject("toDay")) : null
      );
    }
  }

  public static class _$content_objects_model_DayOfYearParser implements JSONParser<DayOfYear> {
    @Override
    public List<DayOfYear> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public DayOfYear FromJSONObject(final JSONObject object) throws JSONException {
      // "day" comes before "month" to match the constructor order. Swapping the two keys here
      // would silently swap the values.
      return new DayOfYear(
        intTypeParser.parse("day", object),
        intTypeParser.parse("month", object)
      );
    }
  }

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

  public static class _$content_objects_roles_TrailPropertiesParser implements JSONParser<TrailProperties> {
    @Override
    public List<TrailProperties> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public TrailProperties FromJSONObject(final JSONObject object) throws JSONException {
      // Five positional arguments. The three booleans share a type, so reordering these lines
      // would still compile but assign the flags to the wrong fields.
      return new TrailProperties(
        stringTypeParser.parse("id", object),
        intTypeParser.parse("pavedPercentage", object),
        booleanTypeParser.parse("markedTrail", object),
        booleanTypeParser.parse("shouldStartAtAStartPoint", object),
        booleanTypeParser.parse("directionImportant", object)
      );
    }
  }

  public static class _$content_objects_roles_OpenPeriodsParser implements JSONParser<OpenPeriods> {
    @Override
    public List<OpenPeriods> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public OpenPeriods FromJSONObject(final JSONObject object) throws JSONException {
      // A missing or null "values" array gives a null list rather than an empty one, so consumers
      // have to handle null.
      return new OpenPeriods(
        stringTypeParser.parse("id", object),
        (object.has("values") && !object.isNull("values")) ? content_objects_modelyearperiodParser.FromJSONArray(object.getJSONArray("values")) : null
      );
    }
  }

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

  public static class _$content_objects_roles_ExperienceDurationsParser implements JSONParser<ExperienceDurations> {
    @Override
    public List<ExperienceDurations> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public ExperienceDurations FromJSONObject(final JSONObject object) throws JSONException {
      // The list-valued "durations" key goes through intTypeParser.parseList directly. It does not
      // use the has/isNull guard that nested objects and arrays use in this class.
      return new ExperienceDurations(
        stringTypeParser.parse("id", object),
        intTypeParser.parseList("durations", object)
      );
    }
  }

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

  public static class _$content_objects_roles_AudienceRoleParser implements JSONParser<AudienceRole> {
    @Override
    public List<AudienceRole> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    /**
     * The same JSON object is passed on unchanged, so the chosen parser reads "id" and its own
     * fields from it. "_clazz" only selects the parser and is never handed to a constructor. If
     * "_clazz" is missing, org.json's getString throws JSONException.
     */
    @Override
    public AudienceRole FromJSONObject(final JSONObject object) throws JSONException {
      // Picks the concrete audience parser from the "_clazz" discriminator
      switch(object.getString("_clazz")) {
        // The discriminator is matched as an exact, case-sensitive dotted name. A new audience
        // subclass needs its own case here, or it falls through to the default.
        case "content_objects.roles.AdultAudience":
          return content_objects_rolesadultaudienceParser.FromJSONObject(object);
        case "content_objects.roles.ChildAudience":
          return content_objects_roleschildaudienceParser.FromJSONObject(object);
        case "content_objects.roles.FamilyAudience":
          return content_objects_rolesfamilyaudienceParser.FromJSONObject(object);
        // An unrecognised "_clazz" yields null instead of an exception, so callers of this parser
        // can receive null.
        default: return null;
      }
    }
  }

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

  public static class _$content_objects_roles_AugmentedRealityImageParser implements JSONParser<AugmentedRealityImage> {
    @Override
    public List<AugmentedRealityImage> FromJSONArray(JSONArray array) throws JSONException {
      return parseList(array, this);
    }
    @Override
    public AugmentedRealityImage FromJSONObject(final JSONObject object) throws JSONException {
      // Both locations go through the same location parser, and each is optional on its own
      // (missing or null gives null). "rotation", "scale" and "altitude" are read as doubles, in
      // the order the constructor expects.
      AugmentedRealityImage parsedObject = new AugmentedRealityImage(
        stringTypeParser.parse("id", object),
        booleanTypeParser.parse("live", object), (object.has("photoLocation") && !object.isNull("photoLocation")) ? content_objects_modellocationParser.FromJSONObject(object.getJSONObject("photoLocation")) : null, (object.has("subjectLocation") && !object.isNull("subjectLocation")) ? content_objects_modellocationParser.FromJSONObject(object.getJSONObject("subjectLocation")) : null, doubleTypeParser.parse("rotation", object),
        doubleTypeParser.parse("scale", object),
        doubleTypeParser.parse("altitude", object),
        stringTypeParser.parse("sourceURL", object)
      );
      return parsedObject;
    }
  }

  /**
   * Shared, per-class instances that the nested parsers read at call time. The nested parsers
   * declared in this class define no constructors, so the order in which these fields are
   * initialised does not matter to them.
   */
  private static StringTypeParser stringTypeParser = new StringTypeParser();
  private static IntTypeParser intTypeParser = new IntTypeParser();
  private static DoubleTypeParser doubleTypeParser = new DoubleTypeParser();
  private static BooleanTypeParser booleanTypeParser = new BooleanTypeParser();
  private static _$content_objects_model_CopyrightsParser content_objects_modelcopyrightsParser = new _$content_objects_model_CopyrightsParser();
  private static _$content_objects_model_LocationParser content_objects_modellocationParser = new _$content_objects_model_LocationParser();
  private static _$content_objects_model_ContentElementParser content_objects_modelcontentelementParser = new _$content_objects_model_ContentElementParser();
  /**
   * These three audience parsers are the targets of the "_clazz" dispatch in AudienceRoleParser.
   * Each entry there must have a matching instance here.
   */
  private static _$content_objects_roles_ChildAudienceParser content_objects_roleschildaudienceParser = new _$content_objects_roles_ChildAudienceParser();
  private static _$content_objects_roles_FamilyAudienceParser content_objects_rolesfamilyaudienceParser = new _$content_objects_roles_FamilyAudienceParser();
  private static _$content_objects_roles_AdultAudienceParser content_objects_rolesadultaudienceParser = new _$content_objects_roles_AdultAudienceParser();
  /**
   * Used for the "values" array of TextProperties.
   */
  private static _$content_objects_model_TextPropertyParser content_objects_modeltextpropertyParser = new _$content_objects_model_TextPropertyParser();
  private static _$content_objects_model_DayOfYearParser content_objects_modeldayofyearParser = new _$content_objects_model_DayOfYearParser();
  /**
   * Shared by OpenPeriods (its "values" array) and ClosingsPeriod (its single "period" object).
   */
  private static _$content_objects_model_YearPeriodParser content_objects_modelyearperiodParser = new _$content_objects_model_YearPeriodParser();
  private static _$content_objects_model_ClosingsPeriodParser content_objects_modelclosingsperiodParser = new _$content_objects_model_ClosingsPeriodParser();
}
