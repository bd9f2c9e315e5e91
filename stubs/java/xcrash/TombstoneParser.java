// Stand-in for xCrash's TombstoneParser (an AAR-only library): reads the "Key: 'value'" header lines
// of a tombstone (and of the emergency text, if any) into a map.
package xcrash;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TombstoneParser {
    private static final Pattern HEADER = Pattern.compile("^([^:']+): '(.*)'$");

    private TombstoneParser() {
    }

    public static Map<String, String> parse(String logPath, String emergency) throws IOException {
        Map<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(logPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                put(map, line);
            }
        }
        if (emergency != null) {
            for (String line : emergency.split("\n")) {
                put(map, line);
            }
        }
        return map;
    }

    private static void put(Map<String, String> map, String line) {
        Matcher m = HEADER.matcher(line);
        // Only header lines are kept; xCrash's parser also stores multi-line sections such as the
        // Java stacktrace under their own keys.
        if (m.matches()) {
            map.put(m.group(1), m.group(2));
        }
    }
}
