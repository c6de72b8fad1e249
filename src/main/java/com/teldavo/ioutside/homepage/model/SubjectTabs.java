/*
 * Models one homepage subject tab: its id, name, position index, and selected and fixed flags,
 * read and written through plain getters and setters. Tabs are ordered by their index through
 * compareTo.
 */
package com.teldavo.ioutside.homepage.model;

/**
 * 首页专题标签Model
 */
public class SubjectTabs implements Comparable<SubjectTabs> {

    //SubjectTabId
    private String SubjectTabId;

    //SubjectTabName
    private String SubjectTabName;

    //索引
    private Integer subjectChannelIndex;

    //是否选中
    private boolean subjectChannelSelect;

    //是否为默认
    private Boolean subjectChannelFixed;

    public String getSubjectTabId() {
        return SubjectTabId;
    }

    public void setSubjectTabId(String subjectTabId) {
        SubjectTabId = subjectTabId;
    }

    public String getSubjectTabName() {
        return SubjectTabName;
    }

    public void setSubjectTabName(String subjectTabName) {
        SubjectTabName = subjectTabName;
    }

    public Integer getSubjectChannelIndex() {
        return subjectChannelIndex;
    }

    public void setSubjectChannelIndex(Integer subjectChannelIndex) {
        this.subjectChannelIndex = subjectChannelIndex;
    }

    public boolean isSubjectChannelSelect() {
        return subjectChannelSelect;
    }

    public void setSubjectChannelSelect(boolean subjectChannelSelect) {
        this.subjectChannelSelect = subjectChannelSelect;
    }

    /**
     * Boxed, so this returns null until it is set, and unboxing that null in a condition throws.
     */
    public Boolean getSubjectChannelFixed() {
        return subjectChannelFixed;
    }

    public void setSubjectChannelFixed(Boolean subjectChannelFixed) {
        this.subjectChannelFixed = subjectChannelFixed;
    }

    @Override
    public int compareTo(SubjectTabs subjectTabs) {
        // Compares the boxed indexes, so both tabs need a non-null index or this throws
        // NullPointerException; for example, index 2 against 5 gives a negative result and sorts
        // this tab first.
        return getSubjectChannelIndex().compareTo(subjectTabs.getSubjectChannelIndex());
    }

}
