// Stand-in for the Facebook SDK: the user profile; nobody is ever logged in, so there is none.
package com.facebook;

public final class Profile {
    private String id;
    private String name;

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
