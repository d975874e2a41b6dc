// Stand-in for the date-and-time picker library's dialog (no registry serves it here). The app only
// declares a Builder field and calls none of its members, so the stand-in has none.
package com.github.florent37.singledateandtimepicker.dialog;

public class SingleDateAndTimePickerDialog {

    public static class Builder {
    }
}
