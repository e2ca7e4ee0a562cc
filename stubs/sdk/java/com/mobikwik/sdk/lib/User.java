// Stand-in for the Mobikwik SDK (not served by any registry): the paying user (email and phone);
// the stand-in keeps neither.
package com.mobikwik.sdk.lib;

import java.io.Serializable;

public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    public User(String email, String phone) {
    }
}
