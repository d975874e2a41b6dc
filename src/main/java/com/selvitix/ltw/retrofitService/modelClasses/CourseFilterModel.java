/*
 * Holds the response for course filters: message and error strings plus a ControlsData object with
 * three lists, for syllabus, subject and country entries. A reader calls getControlsData() and
 * then the list getters. Any list may be null when unset. Lists are stored and returned by
 * reference, with no copying.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

public class CourseFilterModel
{
    private ControlsData ControlsData;

    private String message;

    private String error;

    public ControlsData getControlsData ()
    {
        return ControlsData;
    }

    public void setControlsData (ControlsData ControlsData)
    {
        this.ControlsData = ControlsData;
    }

    public String getMessage ()
    {
        return message;
    }

    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getError ()
    {
        return error;
    }

    public void setError (String error)
    {
        this.error = error;
    }

    @Override
    public String toString()
    {
        // The label reads "ClassPojo". ControlsData has no toString of its own, so it prints as
        // the inner class name plus a hash.
        return "ClassPojo [ControlsData = "+ControlsData+", message = "+message+", error = "+error+"]";
    }

    /**
     * Non-static inner class, which needs an enclosing CourseFilterModel instance to be created by
     * hand.
     */
    public class ControlsData
    {
        private ArrayList<SyllabusIds> syllabus;

        private ArrayList<SubjectIds> subject;

        /**
         * Elements are CountryIds objects, each holding string ID, name and currency.
         */
        private ArrayList<CountryIds> countries;


        public ArrayList<SyllabusIds> getSyllabus ()
        {
            return syllabus;
        }

        public void setSyllabus (ArrayList<SyllabusIds> syllabus)
        {
            this.syllabus = syllabus;
        }

        public ArrayList<SubjectIds> getSubject ()
        {
            return subject;
        }

        public void setSubject (ArrayList<SubjectIds> subject)
        {
            this.subject = subject;
        }

        public ArrayList<CountryIds> getCountries ()
        {
            return countries;
        }

        public void setCountries (ArrayList<CountryIds> countries)
        {
            this.countries = countries;
        }

    }


}
