package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * Reply of getGradesCount: for each grade, how many items are filed under it. ControlsData stays
 * null until set, as in the other reply models.
 */
public class GradesCountModel {

    private ControlsData ControlsData;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public class ControlsData {

        private GradesCountList[] GradesCountList;

        public GradesCountList[] getGradesCountList() {
            return GradesCountList;
        }

        public void setGradesCountList(GradesCountList[] GradesCountList) {
            this.GradesCountList = GradesCountList;
        }
    }

    /**
     * One grade with its count. GradeID and Grades match lsv_GradeList; Count reads 0 when unset.
     */
    public class GradesCountList {

        private int GradeID;

        private String Grades;

        private int Count;

        public int getGradeID() {
            return GradeID;
        }

        public void setGradeID(int GradeID) {
            this.GradeID = GradeID;
        }

        public String getGrades() {
            return Grades;
        }

        public void setGrades(String Grades) {
            this.Grades = Grades;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
    }
}
