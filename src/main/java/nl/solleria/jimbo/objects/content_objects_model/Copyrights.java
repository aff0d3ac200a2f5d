package nl.solleria.jimbo.objects.content_objects_model;

/**
 * Three Strings of the same type. The constructor order is licence type, addition, then
 * attribution, and a swap compiles without error.
 */
public class Copyrights {

    private String licenceType;
    private String copyrightAddition;
    private String attribution;

    public Copyrights(String licenceType, String copyrightAddition, String attribution) {
        this.licenceType = licenceType;
        this.copyrightAddition = copyrightAddition;
        this.attribution = attribution;
    }

    public String getLicencetype() {
        return licenceType;
    }

    public String getCopyrightaddition() {
        return copyrightAddition;
    }

    public String getAttribution() {
        return attribution;
    }
}
