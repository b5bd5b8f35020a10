/*
 * Holds the text of one question, with a getter and setter.
 */
package com.cs.csgamesdk.entity;

public class Question {

    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
