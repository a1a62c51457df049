package com.android.ryhui.pepe.bean;

/**
 * Project detail reply: remain is the seconds left to invest, project the project itself.
 */
public class XiangQingBean {
    int remain;
    ProjectBean project;

    public int getRemain() {
        return remain;
    }

    public ProjectBean getProject() {
        return project;
    }

    /**
     * logo is the guarantor's logo file name.
     */
    public static class ProjectBean {
        String id;
        String logo;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }
    }
}
