/*
 * Wraps a response of a message, an error flag and a ControlsData payload holding three lists:
 * syllabuses, subjects and countries. The flag is a primitive boolean, so a fresh object reports
 * false from isError. Each list is returned by reference and stays null until its setter runs.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

public class SyllabusModuleClass {
    private String message;
    private boolean error;
    private ControlsData ControlsData;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing SyllabusModuleClass and is
     * created through one, as in outer.new ControlsData().
     */
    public class ControlsData
    {
        private ArrayList<SyllabusList> syllabus;
        private ArrayList<SubjectIds> subject;
        private ArrayList<CountryIds> countries;

        public ArrayList<SyllabusList> getSyllabus() {
            return syllabus;
        }

        public void setSyllabus(ArrayList<SyllabusList> syllabus) {
            this.syllabus = syllabus;
        }

        public ArrayList<SubjectIds> getSubject() {
            return subject;
        }

        public void setSubject(ArrayList<SubjectIds> subject) {
            this.subject = subject;
        }

        public ArrayList<CountryIds> getCountries() {
            return countries;
        }

        public void setCountries(ArrayList<CountryIds> countries) {
            this.countries = countries;
        }
    }
}
