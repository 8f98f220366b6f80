/*
 * Each pair of methods maps in opposite directions between a Java type and a stored value: Date
 * and epoch milliseconds, or a list or array and JSON text through Gson. Every method returns null
 * for null input, so a null field is stored as SQL NULL rather than as JSON text.
 */
package ae.gov.dm.smart_inspection.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**Room type converters: dates to timestamps, and lists and string arrays to JSON strings and back*/
public class Converters {

    /**
     * Static, while the list converters are instance methods, so Room must be able to create a
     * Converters instance with its no-argument constructor.
     */
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public String intListToString(List<Integer> ints) {
        if (ints == null) {
            return (null);
        }
        // The TypeToken keeps the element type that erasure would drop; for example, [1, 2, 3]
        // becomes the text [1,2,3].
        return (new Gson().toJson(ints, new TypeToken<List<Integer>>() {
        }.getType()));
    }

    @TypeConverter
    public List<Integer> stringToIntList(String data) {
        if (data == null) {
            return (null);
        }
        // Gson throws on malformed JSON, so a corrupted column fails the read.
        return (new Gson().fromJson(data, new TypeToken<List<Integer>>() {
        }.getType()));
    }

    @TypeConverter
    public String longListToString(List<Long> longs) {
        if (longs == null) {
            return (null);
        }
        return (new Gson().toJson(longs, new TypeToken<List<Long>>() {
        }.getType()));
    }

    @TypeConverter
    public List<Long> stringToLongList(String data) {
        if (data == null) {
            return (null);
        }
        return (new Gson().fromJson(data, new TypeToken<List<Long>>() {
        }.getType()));
    }

    @TypeConverter
    public String[] stringToStringArr(String element) {
        if (element == null) {
            return (null);
        } else {
            List<String> elementList = new Gson().fromJson(element, new TypeToken<List<String>>() {
            }.getType());
            // The array is sized to the parsed list, so toArray fills it in place; for example,
            // ["a","b"] yields a two-element array.
            String[] output = new String[elementList.size()];
            elementList.toArray(output);
            return output;
        }
    }


    @TypeConverter
    public String stringArrToString(String[] data) {
        if (data == null) {
            return (null);
        } else {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Arrays.asList wraps the array, so {"a","b"} becomes ["a","b"], which
            // stringToStringArr reads back.
            return gson.toJson(Arrays.asList(data), type);
        }
    }
}
