/*
 * Holds one project list entry as plain data: a list name, a total, a contained flag and a list of
 * ContainProjectBean entries, each describing one project. Getters return the stored values and
 * setters overwrite them; nothing is validated or derived.
 */
package com.finance.ryhui.pepe.add.entity;

import java.util.ArrayList;

public class ProItemSetItemEntity {

    /**
     * Stored as a String, so test it with a text comparison such as
     * "true".equals(getIsContained()), which is false when the field is null.
     */
    private String isContained;

    private String projectListName;
    /**
     * Text, not a count of containProject; nothing checks it against the list size.
     */
    private String projectListTotal;
    /**
     * getContainProject returns this list itself, not a copy, and it is null until it is set.
     */
    private ArrayList<ContainProjectBean> containProject;

    public String getIsContained() {
        return isContained;
    }

    public void setIsContained(String isContained) {
        this.isContained = isContained;
    }

    public String getProjectListName() {
        return projectListName;
    }

    public void setProjectListName(String projectListName) {
        this.projectListName = projectListName;
    }

    public String getProjectListTotal() {
        return projectListTotal;
    }

    public void setProjectListTotal(String projectListTotal) {
        this.projectListTotal = projectListTotal;
    }

    public ArrayList<ContainProjectBean> getContainProject() {
        return containProject;
    }

    public void setContainProject(ArrayList<ContainProjectBean> containProject) {
        this.containProject = containProject;
    }

    public static class ContainProjectBean {

        private String projectId;
        private String investMoney;
        /**
         * Primitive boolean, so it reads false when never set, whereas the String fields stay
         * null.
         */
        private boolean studentLoan;
        private String projectName;
        private String projectListId;

        public void setProjectListId(String projectListId){
            this.projectListId = projectListId;
        }
        public String getProjectListId(){
            return this.projectListId;
        }
        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        /**
         * Declared after its accessors, which Java allows. This is the field that getProduct and
         * setProduct read and write.
         */
        private String product;

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getInvestMoney() {
            return investMoney;
        }

        public void setInvestMoney(String investMoney) {
            this.investMoney = investMoney;
        }

        public boolean isStudentLoan() {
            return studentLoan;
        }

        public void setStudentLoan(boolean studentLoan) {
            this.studentLoan = studentLoan;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }
}
