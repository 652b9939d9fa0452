/*
 * Gson type token that keeps the element type of ArrayList<String> available at runtime.
 */
package app.audio;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListType extends TypeToken<ArrayList<String>> {
}
