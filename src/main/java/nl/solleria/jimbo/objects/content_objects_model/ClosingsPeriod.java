/*
 * Pairs a YearPeriod with a free-text reason; it does not extend Identifiable, so it carries no
 * id.
 */
package nl.solleria.jimbo.objects.content_objects_model;

public class ClosingsPeriod {

    private YearPeriod period;
    private String reason;

    public ClosingsPeriod(YearPeriod period, String reason) {
        this.period = period;
        this.reason = reason;
    }

    public YearPeriod getPeriod() {
        return period;
    }

    public String getReason() {
        return reason;
    }
}
