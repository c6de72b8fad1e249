/*
 * Holds string constants that name the subject table and its columns; each column name matches a
 * field name in SubjectTabs.
 */
package com.teldavo.ioutside.homepage.model;

public class DbModel {

    //数据表名称
    public static final String SubjectTable = "db_subject";

    //Fileds

    public static final String SubjectId = "SubjectTabId";

    public static final String SubjectName = "SubjectTabName";

    public static final String SubjectIndex = "subjectChannelIndex";

    public static final String SubjectSelect = "subjectChannelSelect";

    public static final String SubjectFixed = "subjectChannelFixed";

}
