package com.teldavo.ioutside.activities.model;

/**
 * One question about an activity and its answer.
 */
public class QaData {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
