/*
 * A holder for one question and answer pair with an id; QaListParser fills it from the id, title
 * and content fields, and QaNormalAdapter shows the question above the answer.
 */
package com.calvadex.yl.shj.model;

/**
 * One 常见问题 entry: the question and its answer.
 */
public class QaItem {
    private int itemId;
    private String question;
    private String answer;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
