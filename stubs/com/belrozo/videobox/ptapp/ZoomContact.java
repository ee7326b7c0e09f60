// Stands in for the meeting SDK's directory contact (com.belrozo.videobox.ptapp.ZoomContact), which no registry serves.
package com.belrozo.videobox.ptapp;

/** A contact of the company directory: user id, first and last name, e-mail. */
public class ZoomContact {
    private final String userId;
    private final String firstName;
    private final String lastName;
    private final String email;

    public ZoomContact(String userId, String firstName, String lastName, String email) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getUserID() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }
}
