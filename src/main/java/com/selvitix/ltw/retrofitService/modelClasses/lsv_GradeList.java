/*
 * Holds one grade entry: an int GradeID, 0 until set, with its Grades text, null until set; the
 * accessors only read or replace these.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class lsv_GradeList {

        private int GradeID;
        private String Grades;

        public int getGradeID() {
            return GradeID;
        }

        public void setGradeID(int gradeID) {
            this.GradeID = gradeID;
        }

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String grades) {
            this.Grades = grades;
        }

}
