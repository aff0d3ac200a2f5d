package nl.solleria.jimbo.analytics.tools;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

public class UrlHelper {

    /**
     * retrieves the query string from a URI and parses the parameters into name and value pairs
     * @param uri the origin URI
     * @param encoding the URI encoding (use null to use the default UTF-8 encoding)
     * @return a list with all the parameters
     */
    public static List<Pair<String, String>> parse(final URI uri, final String encoding) {

        // The empty list is immutable, so callers must not add to it when there is no query.
        List<Pair<String, String>> result = Collections.emptyList();
        // The raw query keeps percent-escapes, so an encoded "&" or "=" does not split a pair;
        // each part is decoded afterwards.
        final String query = uri.getRawQuery();
        if (query != null && query.length() > 0) {
            result = new ArrayList<Pair<String, String>>();
            parse(result, new Scanner(query), encoding);
        }

        return result;
    }

    private final static String PARAMETER_SEPARATOR = "&";
    private final static String NAME_VALUE_SEPARATOR = "=";

    /**
     * Appends to the given list in query order and keeps duplicate names.
     */
    public static void parse(final List<Pair<String, String>> parameters, final Scanner scanner, final String charset) {
        scanner.useDelimiter(PARAMETER_SEPARATOR);
        while (scanner.hasNext()) {
            // Only the first "=" splits, so "a=b=c" gives the value "b=c". "a=" and "a" give a
            // null value.
            final String[] nameValue = scanner.next().split(NAME_VALUE_SEPARATOR, 2);
            if (nameValue.length == 0 || nameValue.length > 2)
                throw new IllegalArgumentException("bad parameter");

            final String name = decode(nameValue[0], charset);
            String value = null;
            if (nameValue.length == 2 && !nameValue[1].isEmpty())
                value = decode(nameValue[1], charset);
            parameters.add(new Pair<>(name, value));
        }
    }

    private static String decode(final String content, final String encoding) {
        String enc = encoding == null ? "UTF-8" : encoding;
        try {
            // URLDecoder also turns "+" into a space.
            return URLDecoder.decode(content, enc);
        } catch (UnsupportedEncodingException problem) {
            // An unknown charset name becomes an unchecked exception.
            throw new IllegalArgumentException(problem);
        }
    }
}
