// Stand-in for the card service's token (a billing service: the stand-in never issues one).
package com.stripe.android.model;

public class Token {

    private final String id;

    Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
