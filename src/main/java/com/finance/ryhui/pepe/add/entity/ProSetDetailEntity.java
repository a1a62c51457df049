/*
 * Holds the projects of one project set as read-only data: the outer entity keeps a list of
 * ProjectsBean, and each bean exposes its text fields through getters alone, with no setters.
 */
package com.finance.ryhui.pepe.add.entity;

import java.util.ArrayList;

/**
 * The projects of one project set.
 */
public class ProSetDetailEntity {

    private ArrayList<ProjectsBean> projects;

    /**
     * Returns the held list itself, not a copy, and may return null if no list was set.
     */
    public ArrayList<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * studentLoan is "true" for an employment loan; amounts are text.
     */
    public static class ProjectsBean {
        private String projectId;
        private String projectName;
        /**
         * Both money values are strings, so parse them before comparing or adding.
         */
        private String projectMoney;
        private String remainMoney;
        private String projectStatus;
        private String studentLoan;

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectMoney() {
            return projectMoney;
        }

        public String getRemainMoney() {
            return remainMoney;
        }

        public String getProjectStatus() {
            return projectStatus;
        }

        public String getStudentLoan() {
            return studentLoan;
        }
    }
}
