/*
 * Decides whether something is open at the moment held in the shared now calendar, using yearly
 * periods given as month and day. Open and closing periods arrive as content roles on a
 * represented content object link. The link counts as active when it has no open periods or one of
 * them covers now, and no closing period covers now. Each period is tested with start and end
 * calendars set in now's year and at now's time of day.
 */
package com.brirobex.jimbo_experience_engine.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.Collectors;

import nl.solleria.jimbo.objects.content_objects_model.ClosingsPeriod;
import nl.solleria.jimbo.objects.content_objects_model.RepresentedContentObjectLink;
import nl.solleria.jimbo.objects.content_objects_model.YearPeriod;
import nl.solleria.jimbo.objects.content_objects_roles.ClosingsPeriods;
import nl.solleria.jimbo.objects.content_objects_roles.OpenPeriods;

public class OpenCloseHelper {

    /**
     * Every check reads this shared reference time rather than the clock. It is set once when the
     * class initialises, and it is public and non-final, so it can be reassigned.
     */
    public static GregorianCalendar now = new GregorianCalendar();

    public static boolean isActive(YearPeriod yearPeriod) {
        GregorianCalendar start = (GregorianCalendar) now.clone();
        // YearPeriod months are treated as 1-based, while Calendar months are 0-based, hence the
        // minus 1.
        start.set(Calendar.MONTH, yearPeriod.getFromday().getMonth() - 1);
        start.set(Calendar.DAY_OF_MONTH, yearPeriod.getFromday().getDay());
        start.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        start.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        // Both bounds take now's time of day less one second, so now is just after the bound on
        // either boundary day. With the strict comparisons below, the from day therefore counts
        // and the to day does not. For example, for 1 to 31 March, now on 1 March is active and
        // now on 31 March is not.
        start.set(Calendar.SECOND, now.get(Calendar.SECOND) - 1);

        GregorianCalendar end = (GregorianCalendar) now.clone();
        end.set(Calendar.MONTH, yearPeriod.getToday().getMonth() - 1);
        end.set(Calendar.DAY_OF_MONTH, yearPeriod.getToday().getDay());
        end.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        end.set(Calendar.SECOND, now.get(Calendar.SECOND) - 1);

        // For a period crossing New Year, start is placed in the previous year while end is still
        // ahead this year, and otherwise end in the following year, so that end lies after start.
        if (crossesYearBoundary(yearPeriod)) {
            // Example for 1 December to 31 January: on 15 January end is still ahead, so start
            // moves back to the previous December. On 15 December end has passed, so end moves on
            // to next January. On 15 June end also moves ahead, but start falls later that year,
            // so the result is false.
            if (now.before(end)) {
                start.set(Calendar.YEAR, now.get(Calendar.YEAR) - 1);
            } else {
                end.set(Calendar.YEAR, now.get(Calendar.YEAR) + 1);
            }
        }

        return now.after(start) && now.before(end);
    }

    /**
     * A period also crosses the year when both days fall in one month and the from day is later,
     * for example 20 to 10 March. Equal days do not cross, and such a period is never active,
     * because start and end coincide.
     */
    public static boolean crossesYearBoundary(YearPeriod yearPeriod) {
        int fromMonth = yearPeriod.getFromday().getMonth();
        int toMonth = yearPeriod.getToday().getMonth();
        int fromDay = yearPeriod.getFromday().getDay();
        int toDay = yearPeriod.getToday().getDay();
        return fromMonth > toMonth || (fromMonth == toMonth && fromDay > toDay);
    }

    public static boolean isActive(ClosingsPeriod closingsPeriod) {
        return isActive(closingsPeriod.getPeriod());
    }

    public static boolean isActive(OpenPeriods openPeriod) {
        return openPeriod.getValues().stream().anyMatch(OpenCloseHelper::isActive);
    }

    public static boolean isActive(ClosingsPeriods closingsPeriods) {
        return closingsPeriods.getValues().stream().anyMatch(OpenCloseHelper::isActive);
    }

    public static boolean isActive(RepresentedContentObjectLink representedContentObjectLink) {
        // A missing link or a missing role list counts as active.
        if (representedContentObjectLink == null || representedContentObjectLink.getContentroles() == null) {
            return true;
        } else {
            List<OpenPeriods> openPeriods = representedContentObjectLink
                    .getContentroles().stream()
                    .filter(contentRole -> contentRole instanceof OpenPeriods)
                    .map(contentRole -> (OpenPeriods) contentRole)
                    .collect(Collectors.toList());
            List<ClosingsPeriods> closingsPeriods = representedContentObjectLink
                    .getContentroles().stream()
                    .filter(contentRole -> contentRole instanceof ClosingsPeriods)
                    .map(contentRole -> (ClosingsPeriods) contentRole)
                    .collect(Collectors.toList());
            // No open periods means open all year round. Any active closing period overrides this,
            // and an empty list of closing periods closes nothing.
            boolean open = openPeriods.isEmpty() || openPeriods.stream().anyMatch(OpenCloseHelper::isActive);
            boolean closed = !closingsPeriods.isEmpty() && closingsPeriods.stream().anyMatch(OpenCloseHelper::isActive);
            return open && !closed;
        }
    }
}
