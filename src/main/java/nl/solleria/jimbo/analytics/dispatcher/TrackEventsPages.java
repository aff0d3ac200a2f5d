/*
 * Splits a list of drained events into pages of 20 and turns each page into a JSONArray that can
 * be sent as one packet. Pages are handed out by an iterator that advances the shared currentPage
 * field, so one instance can be walked only once. A second iterator() continues where the first
 * stopped.
 */
package nl.solleria.jimbo.analytics.dispatcher;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 *
 * The class that manages many events pages, to be dispatched in turn.
 *
 */

public class TrackEventsPages {


    private static final String LOGGER_TAG = "JA:TrckrBulkURLWr";
    private static final int EVENTS_PER_PAGE = 20;

    private final List<JSONObject> events;
    /**
     * Shared by every iterator from this instance.
     */
    private int currentPage = 0;
    private final int pages;

    public TrackEventsPages(final List<JSONObject> events) {
        // Gives ceil(size / 20) pages: for example, 45 events make 3 pages and an empty list makes
        // 0.
        this.pages = (int) Math.ceil(events.size() * 1.0 / getEventsPerPage() * 1.0);
        this.events = events;
    }

    public Iterator<Page> iterator() {

        return new Iterator<Page>() {
            @Override
            public boolean hasNext() {
                return currentPage < pages;
            }

            @Override
            public Page next() {
                // Past the last page this returns null instead of throwing.
                if (hasNext()) {
                    return new Page(currentPage++);
                } else {
                    return null;
                }
            }

            @Override
            public void remove() {
            }
        };
    }

    public JSONArray getEventsArray(Page page) {
        JSONArray eventsArray = null;

        if (page != null && !page.isEmpty()) {
            // The sublist is a view of the events list; the JSONArray is built from it below. For
            // page 2 of 45 events, it covers indices 40 to 44.
            List<JSONObject>  subList = events.subList(page.fromIndex, page.toIndex);
            if (subList.size() == 0) {
                Timber.tag(LOGGER_TAG).w("Empty page");
                return null;
            }
            eventsArray = new JSONArray(subList);
        }
        return eventsArray;
    }

    final public class Page {

        protected final int fromIndex; // in, inclusive
        protected final int toIndex; // up to, exclusive

        protected Page(int pageNumber) {
            // A page number outside 0..pages-1 gets the range -1..-1, so elementsCount() is 0 and
            // isEmpty() is true.
            if (pageNumber < 0 || pageNumber >= pages) {
                fromIndex = -1;
                toIndex = -1;
            } else {
                this.fromIndex = pageNumber * getEventsPerPage();
                // The last page is clipped to the list size: for page 2 of 45 events, this is
                // min(60, 45) = 45.
                this.toIndex = Math.min(fromIndex + getEventsPerPage(), events.size());
            }
        }

        public int elementsCount() {
            return toIndex - fromIndex;
        }

        public boolean isEmpty() {
            return ((fromIndex == -1) || elementsCount() == 0);
        }


    }

    protected static int getEventsPerPage() {
        return EVENTS_PER_PAGE;
    }
}
