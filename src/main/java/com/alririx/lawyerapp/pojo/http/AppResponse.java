package com.alririx.lawyerapp.pojo.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's reply {"Status":int,"Message":string,"Results":[...]}; Status 0 is success and
 * Results holds the JSON text of the Results array.
 */
public class AppResponse {
    public int Status;
    public String Message;
    public String Results;

    public <T> List<T> resultsToList(Class<T> clazz) {
        if (Results == null || Results.isEmpty()) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(Results, TypeToken.getParameterized(List.class, clazz).getType());
    }

    @SuppressWarnings("unchecked")
    public <T> T[] resultsToArray(Class<T> clazz) {
        List<T> list = resultsToList(clazz);
        return list.toArray((T[]) java.lang.reflect.Array.newInstance(clazz, list.size()));
    }

    /** The first item of Results, or null when there is none. */
    public <T> T getFirstObject(Class<T> clazz) {
        List<T> list = resultsToList(clazz);
        return list.isEmpty() ? null : list.get(0);
    }
}
