/*
 * Gson type token that keeps the element type of ArrayList<ContactWithType> available at runtime.
 */
package app.audio;

import app.workers.contact.ContactWithType;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecordListType extends  TypeToken<ArrayList<ContactWithType>> {
}
