/*
 * Response wrapper holding one SubjectContent in the field subject, read and replaced through the
 * getter and setter.
 */
package com.teldavo.ioutside.network.response.gsonresponse;

import com.teldavo.ioutside.homepage.model.SubjectContent;

public class GSubCon {
    private SubjectContent subject;

    public SubjectContent getSubject() {
        return subject;
    }

    public void setSubject(SubjectContent subject) {
        this.subject = subject;
    }
}
