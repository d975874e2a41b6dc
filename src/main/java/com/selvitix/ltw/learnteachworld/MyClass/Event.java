/*
 * A serializable text and value pair. toString returns the text, so any view that renders items
 * with toString shows the text while the value stays attached to the item.
 */
package com.selvitix.ltw.learnteachworld.MyClass;

import java.io.Serializable;

public class Event implements Serializable {

    private String _text;
    private String _value;

    public Event(String text, String value) {

        this._text  = text;
        this._value = value;
    }

    public String get_text() {
        return _text;
    }

    public void set_text(String _text) {
        this._text = _text;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }

    // Shown text of the item
    @Override
    public String toString() {
        return _text;
    }
}
