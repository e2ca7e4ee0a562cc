// Stand-in for the Mobikwik SDK (not served by any registry): the paying user's email and phone.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String email;
    private final String phone;

    public User(String email, String phone) {
        this.email = email;
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "User(" + email + ", " + phone + ")";
    }
}
