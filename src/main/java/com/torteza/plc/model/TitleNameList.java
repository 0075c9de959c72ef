package com.torteza.plc.model;

/**
 * One project title of a title reply, with the id that its abstract is asked by; read by Gson.
 */
public class TitleNameList {
    private String proj_id;
    private String project_title;

    public String getProj_id() {
        return proj_id;
    }

    public String getProject_title() {
        return project_title;
    }
}
