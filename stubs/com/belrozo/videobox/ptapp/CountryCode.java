// Stands in for the meeting SDK's call-in/call-out country entry (com.belrozo.videobox.ptapp.CountryCode), which no registry serves.
package com.belrozo.videobox.ptapp;

/** One country of a meeting's call-in or call-out list: ISO id, name, dial number and calling code. */
public class CountryCode {

    private final String id;
    private final String name;
    private final String number;
    private final String code;

    public CountryCode(String id, String name, String number, String code) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCode() {
        return code;
    }
}
