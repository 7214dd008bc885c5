package com.youyi.yyviewsdklibrary;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Stand-in for the maker's view library: reads a JSON array into a list with Gson.
 */
public class ArrayGson {

    /**
     * Returns null when the text is not a JSON array of that type.
     */
    public <T> ArrayList<T> fromJsonList(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
